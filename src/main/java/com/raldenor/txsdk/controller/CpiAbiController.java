/*
 * Start-up step that joins the device's supported ABIs into a comma-separated string, logs it,
 * marks itself done and posts MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.os.Build;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

/**
 * Start-up step 4: notes the device's CPU ABIs, then goes on.
 */
public class CpiAbiController implements IStepHandler {
    private int _state = 0;

    public String abis = "";

    public int getState() {
        return _state;
    }

    public void setState(int state) {
        _state = state;
    }

    @Override
    public void doing() {
        setState(1);
        // Build.SUPPORTED_ABIS is ordered by preference, so a result such as
        // "arm64-v8a,armeabi-v7a" lists the preferred ABI first.
        abis = String.join(",", Build.SUPPORTED_ABIS);
        MyLogger.i("cpu abi: " + abis);
        stepOver();
    }

    private void stepOver() {
        // The state becomes 2 before the message is sent, so anything reacting to MSG_STEP_OVER
        // already sees this step as finished.
        setState(2);
        MyLogger.i("-----------------完成ABI检查----------------");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }
}
