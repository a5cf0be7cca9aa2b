/*
 * Receives the advertising-id outcome and, whatever its code or data, continues startup. It calls
 * the core's server init with the pid and channel mark captured when this callback was built.
 */
package com.talriria.sdk.oversea.core.core;

import com.talriria.sdk.oversea.core.api.SDKResult;
import com.talriria.sdk.oversea.core.api.TSdkCallback;
import com.talriria.sdk.oversea.core.utils.LogUtils;

/**
 * 获取广告id请求回调
 */
public final class AdIdResultCallback implements TSdkCallback {
    public final TSdkCore core;
    public final int pid;
    public final String channelMark;

    public AdIdResultCallback(TSdkCore core, int pid, String channelMark) {
        this.core = core;
        this.pid = pid;
        this.channelMark = channelMark;
    }

    /**
     * 广告ID请求回调
     *
     * @param result sdk调用返回的结果
     */
    @Override
    public void onResult(SDKResult result) {
        LogUtils.d("获取AID结束 :" + result.data);
        core.init(pid, channelMark);
    }
}
