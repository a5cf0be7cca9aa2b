/*
 * Lazily created single holder of two Bundles that callers read and write directly.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

/**
 * The game's own data: the account from enterLogin and the current hero (roleId, serverId).
 */
public class TxGameData {
    private static TxGameData _ins;

    public Bundle hero = new Bundle();
    public Bundle account = new Bundle();

    /**
     * The instance is created on the first call and the same one is returned after that.
     */
    public static TxGameData getIns() {
        if (_ins == null) {
            _ins = new TxGameData();
        }
        return _ins;
    }
}
