/*
 * Runs the privacy-agreement step. doing() marks the step active and checks a per-package flag in
 * shared preferences. If the user agreed before, the step ends at once; otherwise an agreement
 * fragment is shown, and userAgreeHandler() later stores the flag and ends the step. Ending the
 * step sets isAgree, stores it, sets state 2 and posts MSG_STEP_OVER to the SDK.
 */
package com.raldenor.txsdk.controller;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.TxSharedPreference;

public class AgreementController  implements IStepHandler{
    public Boolean isAgree = false;

    /**
     * 0 before doing(), 1 while waiting on the agreement, and 2 once stepOver() has run.
     */
    private int _state = 0;

    public int getState() {
        return _state;
    }

    public void setState(int state) {
        _state = state;
    }

    @Override
    public void doing(){
        setState(1);
        checkNotice();
    }

    public void stepOver() {
        isAgree = true;
        String v = "1";
        TxSharedPreference.set("isAgree", v);
        setState(2);
        MyLogger.i("-----------------隐私协议确认框----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    private void checkNotice() {
        String s = RaldenorSDK.ins().base.context.getPackageName();
        String key = "agreement_notice_" + s;
        String result = TxSharedPreference.get(key);
        // Only the exact string "1" counts as agreed, so a missing key or any other stored value
        // shows the fragment.
        Boolean isShow = result != null && "1".equals(result) ? true : false;
        if (isShow) {
            stepOver();
        } else {
            MyLogger.i("switch fragment : agree");
            // A GAME_PLAT_NAME setting of "noble" picks the noble agreement fragment; any other
            // value, null included, picks the default one.
            if ("noble".equals(InitConfig.getSetting("GAME_PLAT_NAME"))) {
                String fragName = FragmentClassName.AGREEMENT_NOBLE;
                FragmentManager.getIns().switchFragment(FragmentClassName.AGREEMENT_NOBLE, "1,null");
            } else {
                String fragName = FragmentClassName.AGREEMENT;
                FragmentManager.getIns().switchFragment(FragmentClassName.AGREEMENT, "1,null");
            }
        }
    }

    public void userAgreeHandler() {
        String key = "agreement_notice_" + RaldenorSDK.ins().base.context.getPackageName();
        TxSharedPreference.set(key, "1");
        FragmentManager.getIns().clearFragment();
        stepOver();
    }

}
