/*
 * Builds a job for each OBB file, main then patch, that has a name but is not present at its
 * expected size, creates the save folder, and then downloads the jobs one at a time. Each finished
 * download starts the next through downNext. Progress, completion and failure all reach
 * RaldenorSDK.ins().obb on the UI thread through onUi. A failure stops the chain, so later jobs
 * are never tried.
 */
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
    /**
     * When both files are already in place the list is empty, and downNext reports completion at
     * once.
     */
    public static void myDownObbFile2() {
        List<Job> jobs = new ArrayList<>();
        String mainName = ObbUtils.getMainObbFileName(null);
        // The same doesFileExist call with the expected size is used after each download, so the
        // rule for "in place" is the same before and after.
        if (!mainName.isEmpty() && !ObbUtils.doesFileExist(mainName, RaldenorConfig.mainObbSize, true)) {
            jobs.add(new Job(RaldenorConfig.mainObbUrl, mainName, RaldenorConfig.mainObbSize));
        }
        String patchName = ObbUtils.getPatchObbFileName(null);
        if (!patchName.isEmpty() && !ObbUtils.doesFileExist(patchName, RaldenorConfig.patchObbSize, true)) {
            jobs.add(new Job(RaldenorConfig.patchObbUrl, patchName, RaldenorConfig.patchObbSize));
        }
        FileUtils.createDoc(ObbUtils.getSaveFilePath());
        downNext(jobs, 0);
    }

    /**
     * One planned download: its URL, the OBB file name it is checked under, and the expected size
     * in bytes.
     */
    private static class Job {
        final String url;
        final String name;
        final long size;

        Job(String url, String name, long size) {
            this.url = url;
            this.name = name;
            this.size = size;
        }
    }

    /**
     * index is the job to run; reaching the list size ends the chain with onDownloadComplete.
     * Every call after the first comes from the previous job's onFinished.
     */
    private static void downNext(final List<Job> jobs, final int index) {
        if (index >= jobs.size()) {
            onUi(new Runnable() {
                public void run() {
                    RaldenorSDK.ins().obb.onDownloadComplete();
                }
            });
            return;
        }
        final Job job = jobs.get(index);
        // The file is saved to the path built from the name, and the size check later looks the
        // file up by that same name.
        final String savePath = ObbUtils.generateSaveFileName(job.name);
        MyLogger.i("download obb " + job.url + " -> " + savePath);
        MyHttpUtil.getInstance().downFileAsync(job.url, new NetDownloadListner() {
            // Belongs to one job's listener, so each job starts at -1 and reports its first
            // percent.
            private int lastPercent = -1;

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Multiplying before dividing keeps whole percents: 5 of 20 bytes gives 500 / 20 =
                // 25.
                final int percent = (int) (currentSize * 100 / totalSize);
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                // For the second of two jobs at 40 percent the text is "2/2 40%".
                final String text = (index + 1) + "/" + jobs.size() + " " + percent + "%";
                onUi(new Runnable() {
                    public void run() {
                        RaldenorSDK.ins().obb.onDownloadUpdate(percent, text);
                    }
                });
            }

            @Override
            public void onFinished(String path, byte[] data) {
                // a file of another size (an error page, a cut download) is deleted and fails
                if (ObbUtils.doesFileExist(job.name, job.size, true)) {
                    // Only a file of the expected size moves the chain on to the next job.
                    downNext(jobs, index + 1);
                } else {
                    // This goes to this listener's own onFail, which reports -1 and ends the
                    // chain.
                    onFail("size differs from " + job.size);
                }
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
        }, savePath);
    }

    /**
     * Every callback into obb passes through here, so the OBB step is touched only on the UI
     * thread of the SDK's current activity.
     */
    private static void onUi(Runnable r) {
        Activity activity = RaldenorSDK.ins().getActivity();
        activity.runOnUiThread(r);
    }
}
