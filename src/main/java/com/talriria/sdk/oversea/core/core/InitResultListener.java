/*
 * Receives the outcome of the server init request started by TSdkCore and keeps that core.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.manager.InitManager;

public final class InitResultListener implements InitManager.InitCallback {
    public final TSdkCore core;

    public InitResultListener(TSdkCore core) {
        this.core = core;
    }
}
