package com.raldenor.txsdk.obb;

import android.app.Activity;

import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.NetDownloadListner;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the OBB files (main, then patch) that are not on the device from the URLs of the
 * update XML, and reports to the OBB step on the UI thread.
 */
public class MyObbFileMgr {
    public static void myDownObbFile2() {
        List<String[]> jobs = new ArrayList<>();
        String mainName = ObbUtils.getMainObbFileName(null);
        if (!mainName.isEmpty() && !ObbUtils.doesFileExist(mainName, RaldenorConfig.mainObbSize, true)) {
            jobs.add(new String[]{RaldenorConfig.mainObbUrl, ObbUtils.generateSaveFileName(mainName)});
        }
        String patchName = ObbUtils.getPatchObbFileName(null);
        if (!patchName.isEmpty() && !ObbUtils.doesFileExist(patchName, RaldenorConfig.patchObbSize, true)) {
            jobs.add(new String[]{RaldenorConfig.patchObbUrl, ObbUtils.generateSaveFileName(patchName)});
        }
        FileUtils.createDoc(ObbUtils.getSaveFilePath());
        downNext(jobs, 0);
    }

    private static void downNext(final List<String[]> jobs, final int index) {
        if (index >= jobs.size()) {
            onUi(new Runnable() {
                public void run() {
                    RaldenorSDK.ins().obb.onDownloadComplete();
                }
            });
            return;
        }
        final String[] job = jobs.get(index);
        MyLogger.i("download obb " + job[0] + " -> " + job[1]);
        MyHttpUtil.getInstance().downFileAsync(job[0], new NetDownloadListner() {
            private int lastPercent = -1;

            @Override
            public void onProgress(long currentSize, long totalSize) {
                final int percent = (int) (currentSize * 100 / totalSize);
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                final String text = (index + 1) + "/" + jobs.size() + " " + percent + "%";
                onUi(new Runnable() {
                    public void run() {
                        RaldenorSDK.ins().obb.onDownloadUpdate(percent, text);
                    }
                });
            }

            @Override
            public void onFinished(String savePath, byte[] data) {
                downNext(jobs, index + 1);
            }

            @Override
            public void onFail(String msg) {
                MyLogger.e("download obb failed: " + msg);
                onUi(new Runnable() {
                    public void run() {
                        RaldenorSDK.ins().obb.onDownloadFail(-1);
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPause() {
            }
        }, job[1]);
    }

    private static void onUi(Runnable r) {
        Activity activity = RaldenorSDK.ins().getActivity();
        activity.runOnUiThread(r);
    }
}
