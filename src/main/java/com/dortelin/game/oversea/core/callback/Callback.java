package com.dortelin.game.oversea.core.callback;

import android.content.Intent;

/**
 * Handler for one request code; the request code itself is matched before this is called.
 */
public interface Callback
{
    /**
     * 处理回调结果，如果返回true,则不走activityResutl之后，则不往下传递了。
     * @param resultCode ActivityResult的result
     * @param data  Intent
     * @return 是否处理
     */
    boolean onActivityResult(int resultCode, Intent data);
}
