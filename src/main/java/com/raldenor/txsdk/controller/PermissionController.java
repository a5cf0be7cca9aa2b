/*
 * Runs the storage-permission step. doing() requests the two external-storage permissions, plus
 * any runtime_permissions set elsewhere. The step finishes once nothing is lacking, or at once on
 * API levels above 32. Request results come back through onRequestPermissionsResult3, which acts
 * only while the SDK is on step 2; it re-checks the grant and moves through different dialogs as
 * refusals repeat. Finishing goes through onGetAllPermission and onConfirm, which guard against
 * running twice, store a flag, set state 2 and post MSG_STEP_OVER.
 */
package com.raldenor.txsdk.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;
import com.raldenor.txsdk.utils.TxSharedPreference;
import com.raldenor.txsdk.werb.permissionschecker.PermissionChecker;

public class PermissionController  implements IStepHandler{

    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    /**
     * When non-null, it is passed to the checker's requestPermissionsRuntime on every
     * applyAllPermissionAndDo() call.
     */
    public static String[] runtime_permissions = null;

    public Boolean isShowDialog = false;
    private PermissionChecker checker;
    private int _state = 0;
    /**
     * Countdown of refusals handled in onRequestPermissionsResult3, starting at 2.
     */
    private int _repeat = 2;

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

    public boolean hadGetAllPermission = false;

    /**
     * The flag is written on every call, but the state change and MSG_STEP_OVER happen only once,
     * because a second call finds state 2 and returns.
     */
    public void onConfirm() {
        isShowDialog = true;
        String v = "1";
        TxSharedPreference.set("isShowPermission", v);
        if(_state == 2){
            return;
        }

        setState(2);
        MyLogger.i("-----------------完成权限提示----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }


    private void checkNotice() {
        String result = TxSharedPreference.get("permission_notice");
        Boolean isShow = true;
        if(isShow){
            applyAllPermissionAndDo();
        }else{
            String fragName = FragmentClassName.PERMISSION;
            FragmentManager.getIns().switchFragment(fragName);
            TxSharedPreference.set("permission_notice", "1");
        }
    }

    public void applyAllPermissionAndDo(){
        Activity mainActivity = RaldenorSDK.ins().getActivity();
        // The checker is created lazily and reused, so one instance serves every request and
        // result.
        if(checker == null){
            checker = new PermissionChecker(mainActivity);
        }
        if(runtime_permissions!=null){
            checker.requestPermissionsRuntime(runtime_permissions);
        }

        // On Android 13 (API 33) and above, storage permissions are treated as granted and the
        // step completes.
        if(RaldenorHelper.checkSDKVerionsAbove(32)){
            MyLogger.i("安卓13不再需要获取存储权限");
            onGetAllPermission();
        }else {
            // When permissions are lacking, completion waits for the request result to reach
            // onRequestPermissionsResult3.
            if (checker.isLackPermissions(PERMISSIONS)) {
                checker.requestPermissions();
            } else {
                MyLogger.i("已经获取到应用所需的所有权限");
                onGetAllPermission();
            }
        }
    }

    /**
     * hadGetAllPermission makes this one-shot: the success paths here and in
     * onRequestPermissionsResult3 may both fire, but onConfirm runs only once.
     */
    public void onGetAllPermission(){
        if(!hadGetAllPermission){
            hadGetAllPermission = true;
            onConfirm();
        }
    }

    public void onRequestPermissionsResult3(int requestCode, String[] permissions,
                                            int[] grantResults){
        Activity mainActivity = RaldenorSDK.ins().getActivity();
        if(checker == null){
            checker = new PermissionChecker(mainActivity);
        }

        // Results that arrive while the SDK's current step is not 2 are ignored.
        int toStep = RaldenorSDK.ins().step.curr;
        if(toStep!=2){
            return;
        }

        if(RaldenorHelper.checkSDKVerionsAbove(32)){
            MyLogger.i("------安卓13的默认有共享位置的权限-----");
            onGetAllPermission();
        }else{
            try {
                if (checker.isLackPermissions(PERMISSIONS)) {
                    MyLogger.i("应用还缺少权限3");
                    // Traced from the start value of 2: the first refusal decrements to 1. It then
                    // shows the checker's dialog if checker.hasNoAskAgain() is true, and
                    // refuse1Tip() otherwise. Later refusals bring the count to 0 or below and
                    // show the checker's dialog.
                    --_repeat;
                    if(_repeat==2){
                       applyAllPermissionAndDo();
                    }else if(_repeat == 1){
                        if(checker.hasNoAskAgain()){
                            checker.showDialog();
                        }else {
                            refuse1Tip();
                        }
                    }else{
                        checker.showDialog();
                    }
                } else {
                    MyLogger.i("已经获取到应用所需的所有权限");
                    checker.hideDialog();
                    onGetAllPermission();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Explains the refusal; the dialog's only button requests the permissions again.
     */
    public void refuse1Tip(){
        Activity mainActivity = RaldenorSDK.ins().getActivity();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mainActivity);

        String title = mainActivity.getString(R.string.apk_refuse_title);
        String msg = mainActivity.getString(R.string.apk_refuse_msg);
        String yesMsg = mainActivity.getString(R.string.apk_refuse_confirm);
        String noMsg = mainActivity.getString(R.string.apk_refuse_cancel);

        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yesMsg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        applyAllPermissionAndDo();
                    }
                });
        android.app.AlertDialog dae = builder.create();
        dae.show();
    }

    /**
     * Same dialog with the second refusal message; its only button calls the SDK's exit().
     */
    public void refuse2Tip(){
        Activity mainActivity = RaldenorSDK.ins().getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

        String title = mainActivity.getString(R.string.apk_refuse_title);
        String msg = mainActivity.getString(R.string.apk_refuse2_msg);
        String yesMsg = mainActivity.getString(R.string.apk_refuse_confirm);
        String noMsg = mainActivity.getString(R.string.apk_refuse_cancel);

        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yesMsg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        RaldenorSDK.ins().exit();
                    }
                });
        AlertDialog dae = builder.create();
        dae.show();
    }
}
