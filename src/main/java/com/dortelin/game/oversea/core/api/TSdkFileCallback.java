/*
 * Receives file operation outcomes: onSuccess with a message and a number, onFail with a message,
 * and onLoad with a Bitmap.
 */
package com.dortelin.game.oversea.core.api;

import android.graphics.Bitmap;

public interface TSdkFileCallback {
    /**
     * 成功后返回
     */
    void onSuccess(String msg, int i);

    /**
     * 失败后返回
     */
    void onFail(String msg);

    /**
     * 返回Bitmap对象
     */
    void onLoad(Bitmap b, int i, String msg);
}
