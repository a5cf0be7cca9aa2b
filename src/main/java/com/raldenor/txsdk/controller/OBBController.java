/*
 * Runs the expansion-file (OBB) step. doing() calls checkMyObb(), which passes the versions and
 * sizes from RaldenorConfig to ObbUtils. When the files are not delivered and a main size is set,
 * it either starts a download or first asks the user in a dialog. The download callbacks below
 * update the shared BaseController progress views, retry after a failure, and finish the step on
 * stop or completion. Finishing hides the progress, sets state 2 and posts MSG_STEP_OVER;
 * isShowingAlertDialog keeps a second prompt from opening while one is up.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.obb.MyObbFileMgr;
import com.raldenor.txsdk.obb.ObbUtils;
import com.raldenor.txsdk.utils.CustomDialog;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public class OBBController implements IStepHandler {

    /**
     * 0 before doing(), 1 while checking or downloading, and 2 once onOver() has run.
     */
    private int _state = 0;
    public int getState() {
        return _state;
    }

    public void setState(int state) { _state = state;}

    @Override
    public void doing(){
        setState(1);
        checkMyObb();
    }

    /**
     * 执行完整个流程
     */
    public void onOver() {
        setState(2);
        MyLogger.i("-----------------完成OBB检查----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }

    private ConnectivityManager mConnectivityManager;
    private WifiManager mWifiManager;
    /**
     * Number of declines allowed: starting at 3, the third tap on the prompt's cancel button
     * brings it to 0 and calls reqExit().
     */
    private int refuseTime = 3;

    public void checkMyObb() {
        MyLogger.i("开始检查obb");

        ObbUtils.getSaveFilePath();

        int mainObbVer = RaldenorConfig.mainObbVer;
        Long mainObbSize = RaldenorConfig.mainObbSize;
        String mainObbUrl = RaldenorConfig.mainObbUrl;

        int patchObbVer = RaldenorConfig.patchObbVer;
        Long patchObbSize = RaldenorConfig.patchObbSize;
        String patchObbUrl = RaldenorConfig.patchObbUrl;


        MyLogger.i(String.format("mainObbVer:%s, mainObbSize:%s", mainObbVer, mainObbSize));
        MyLogger.i(String.format("patchObbVer:%s, patchObbSize:%s", patchObbVer, patchObbSize));
        MyLogger.i(String.format("mainObbVer:%s", mainObbUrl));
        MyLogger.i(String.format("patchObbUrl:%s", patchObbUrl));

        ObbUtils.initXAPKS(mainObbVer, mainObbSize, patchObbVer, patchObbSize);

        Activity mainActivity = RaldenorSDK.ins().getActivity();

        // A download is needed only when the files are not delivered and the configured main size
        // is above zero; a size of 0 goes straight to completion. Once the user has accepted the
        // prompt, later passes download without asking again.
        if (!ObbUtils.expansionFilesDelivered() && mainObbSize>0) {
            if(this.isIgnoreWifiDownloadTips == true){
                tryDownloadObb();
            }else{
                showTipsDownloadObb();
            }
        } else {
            MyLogger.i("不需要重新下载obb....,继续登录");
            onDownloadComplete();
        }
    }

    /**
     * Starts the download when either the main or the patch flag in RaldenorConfig is set, using
     * the same MyObbFileMgr call for both. With neither flag set, it re-runs checkMyObb().
     */
    public void tryDownloadObb() {
        MyLogger.i("tryDownloadObb");
        if (RaldenorConfig.isMainObbNeedDownload) {
            MyLogger.i("tryDownloadObb----main");
            MyObbFileMgr.myDownObbFile2();
        } else if (RaldenorConfig.isPatchObbNeedDownload) {
            MyLogger.i("tryDownloadObb----patch");
            MyObbFileMgr.myDownObbFile2();
        } else {
            checkMyObb();
        }
    }
    /**
     * 网络是否已连接且不走移动流量
     */
    public boolean isWifiEnabelAndAvailable() {
        // Both managers are fetched once and cached; the WifiManager comes from the application
        // context.
        Activity mainActivity = RaldenorSDK.ins().getActivity();
        if (mConnectivityManager == null)
            mConnectivityManager = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mWifiManager == null)
            mWifiManager = (WifiManager) mainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (mConnectivityManager == null)
            return false;

        NetworkInfo netWorkInfo = mConnectivityManager.getActiveNetworkInfo();
        boolean availableStatus = false;
        boolean showType = true;

        // The result is true only when a network is connected and showType ends false: Wi-Fi,
        // Bluetooth, Ethernet, or a mobile link whose subtype is unknown or not listed. With no
        // active network, availableStatus stays false and so does the result.
        if (netWorkInfo != null) {
            availableStatus = netWorkInfo.isConnected();
            int type = netWorkInfo.getType();
            int subType = netWorkInfo.getSubtype();

            switch (type) {
                case ConnectivityManager.TYPE_MOBILE: {
                    // The 2G, 3G and LTE subtypes all fall through to one branch that sets
                    // showType to true, so these links return false.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            // 这几个网络是 2g 网络
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            // 这几个网络是 3g 网络
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            // 这个网络是 4g网络
                            showType = true;
                            // 2g 3g 4g 网络需要
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            showType = false;
                            break;
                    }
                    break;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    showType = false;
                    break;
                }
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_ETHERNET:
                    showType = false;
                    break;
                // Any other network type is treated like the listed mobile links and yields false.
                default:
                    showType = true;
                    break;
            }
        }

        return availableStatus && !showType;
    }

    /**
     * Set while a prompt is up, so repeated checks do not stack dialogs; every button handler
     * clears it again.
     */
    private volatile boolean isShowingAlertDialog = false;
    /**
     * Set when the user accepts the download prompt, so checkMyObb() downloads directly on later
     * passes.
     */
    private boolean isIgnoreWifiDownloadTips = false;
    public void showTipsDownloadObb() {

        if (isShowingAlertDialog == true) {
            return;
        }

        isShowingAlertDialog = true;
        MyLogger.i("showTipsDownloadObb");
        Activity mainActivity = RaldenorSDK.ins().getActivity();

        CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);

        Long size = RaldenorConfig.mainObbSize;

        // Two integer divisions by 1024 reduce the size by a factor of 1,048,576 and truncate:
        // 524,288,000 becomes 512,000 and then 500. The shift by zero leaves the value unchanged.
        size = size / 1024;
        size = size >> 0;

        size = size / 1024;

        String sizeStr = "" + size;

        builder.setMessage(String.format(mainActivity.getString(R.string.apk_res_download_tips_2), sizeStr));
        builder.setTitle(mainActivity.getString(R.string.change_wifi_tips_title));
        builder.setPositiveButton(mainActivity.getString(R.string.change_wifi_tips_confirm),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingAlertDialog = false;
                        isIgnoreWifiDownloadTips = true;
                        dialog.dismiss();
                        tryDownloadObb();
                    }
                });

        builder.setNegativeButton(mainActivity.getString(R.string.change_wifi_tips_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingAlertDialog = false;
                        MyLogger.i("添加XWalkView组件233");
                        dialog.dismiss();
                        refuseTime--;
                        if(refuseTime<=0){
                            RaldenorSDK.ins().reqExit();
                            return;
                        }


                        // In debug mode a decline skips the download and finishes the step.
                        // Otherwise the check, and with it the prompt, runs again after a delay of
                        // 1.
                        if(RaldenorSDK.ins().isDebug){
                            onDownloadComplete();
                            return;
                        }

                        RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
                            @Override
                            public void onCallback(Object data) {
                                checkMyObb();
                            }
                        }, 1);
                    }
                });

        CustomDialog ad = builder.create();
        // Touches outside do not close the prompt, so only the two buttons clear
        // isShowingAlertDialog.
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    /**
     * Asks the user to switch to Wi-Fi. Confirming re-runs checkMyObb(), and cancelling finishes
     * the step without downloading; it shares the isShowingAlertDialog guard with the download
     * prompt.
     */
    private void showChangeWifiTips() {
        if (isShowingAlertDialog == true) {
            return;
        }

        isShowingAlertDialog = true;

        Activity mainActivity = RaldenorSDK.ins().getActivity();
        DialogHelper.Confirm(mainActivity,
                mainActivity.getString(R.string.change_wifi_tips_title),
                mainActivity.getString(R.string.change_wifi_tips_msg),
                mainActivity.getString(R.string.change_wifi_tips_confirm),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingAlertDialog = false;
                        dialog.dismiss();
                        checkMyObb();
                    }
                },
                mainActivity.getString(R.string.change_wifi_tips_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingAlertDialog = false;
                        MyLogger.i("添加XWalkView组件2");
                        dialog.dismiss();
                        onDownloadComplete();
                    }
                });
    }

    /**
     * 检测安装包对应的obb是否需要解压缩
     */
    public boolean checkIsNeedUnzipObb() {
        return true;
    }



    //停止下载
    public void onDownloadStop() {
        // A stopped download is treated as finished, so the step still ends.
        MyLogger.i("download obb stoped!");
        onDownloadComplete();
    }

    //暂停下载
    public void onDownloadPause() {
        // A pause only logs; the step stays in state 1 until another callback arrives.
        MyLogger.i("download obb pause!");
    }

    /**
     * progress is logged as a percentage, and a value of 42 sets the bar to 42. totalStatus
     * becomes the visible update text.
     */
    public void onDownloadUpdate(int progress, String totalStatus) {
        MyLogger.i("download obb update ,curr progress :" + progress + "%," + "desc :" + totalStatus);

        BaseController baseController = RaldenorSDK.ins().base;
        baseController.setMyUpdateProgress("" + progress);
        baseController.setTxUpdateText(totalStatus);
    }

    /**
     * Each failure schedules tryDownloadObb() again after a delay of 2000, logged as two seconds,
     * with no limit on the number of retries.
     */
    public void onDownloadFail(int rs) {
        MyLogger.i("download obb failed, will retry after 2 seconds");
        RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
            @Override
            public void onCallback(Object data) {
                tryDownloadObb();
            }
        }, 2000);
    }

    //下载完成
    public void onDownloadComplete() {
        RaldenorSDK.ins().base.hideProgress();
        onOver();
    }
}
