/*
 * Copies the core resource files listed in the asset "filelist.txt" into the resource directory in
 * the background, then records their versions. onPreExecute creates the directory, parses the
 * version manifest and asks the database whether the local version of res/version.vs calls for a
 * copy. doInBackground copies only in that case and sends tagged progress messages, which
 * onProgressUpdate handles on the UI thread. Each copied file that is tracked is written to
 * FileInfos and curResMap, and a final COPY_ALL_FINISHED message lets onPostExecute save the new
 * resource version. onPostExecute always signals the controller that core resources are done,
 * whether or not anything was copied.
 */
package com.raldenor.txsdk.res;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MyCpCoreResAsyncTask extends AsyncTask<Void, String, Void> {

    /**
     * Stays false when res/version.vs has no local entry, and doInBackground then returns at once.
     */
    private boolean needCopy;
    private ResourceController controller = RaldenorSDK.ins().res;
    private static final String UPATE_PROGRESS = "UPATE_PROGRESS";
    private static final String UPATE_TEXT = "UPATE_TEXT";
    private static final String COPY_ALL_FINISHED = "COPY_ALL_FINISHED";
    
    /**
     * Set only by the COPY_ALL_FINISHED progress message, and read in onPostExecute to decide
     * whether the version is saved.
     */
    private boolean copyFinished = false;

    @Override
    protected void onPreExecute() {

        MyLogger.i("开始执行核心资源处理任务");
        //创建根目录
        FileUtils.createDoc(ResPath.getResourcePath());
        MyLogger.i("创建资源目录成功");
        //解析资源面板
        MyResourceHelper.parseVersionVSFromAssets();
        
        MyResourceHelper.ResStruct versionVs = MyResourceHelper.getLocalResStruct("res/version.vs");
        MyLogger.i("versionVS 是不是已经下载" + (versionVs!= null));
        if(versionVs != null) {
            controller.updateProgress("0");
            // needCopy is whatever checkResVersion returns for this local version.
            needCopy = DatabaseManager.getInstance().checkResVersion(versionVs.localVersion);
            MyLogger.i("是否需要进行覆盖." + needCopy);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!needCopy) {
            MyLogger.i("由于不需要拷贝，直接退出核心资源拷贝函数");
            return null;
        }
        MyLogger.i("开始核心资源拷贝操作");
        if(copyAssets()){
        	publishProgress(new String[]{COPY_ALL_FINISHED});
        }else{
        	// doInBackground runs off the UI thread, so the storage tip is posted to the activity;
        	// copyFinished stays false and the version is not saved.
        	RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					RaldenorSDK.ins().showTipsLong("請確保有足夠的存儲空間!");
					
				}
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        MyLogger.i("核心资源处理完毕.");
        MyResourceHelper.ResStruct struct = MyResourceHelper.localResMap.get("res/version.vs");
        // The version is saved only when the manifest entry exists, a copy was requested, and the
        // copy loop finished.
        if(struct != null && needCopy && copyFinished){
            controller.saveResVersion(struct.localVersion);
        }
        controller.initCoreResourceFinished();
    }

    @Override
    protected void onProgressUpdate(String[] values) {
    	if (UPATE_PROGRESS.equals(values[0])) {
    		// Progress values are {tag, asset path, "(n/total)"}; the path's MD5 maps to a core
    		// resource name, and null means it is not tracked in FileInfos.
    		String fileName = MyResourceHelper.getCoreAssetsResName(MyMD5Util.getStrMD5(values[1]));
            String context = "核心資源處理中:" + values[1] + " ..." + values[2];
            controller.updateProgress(context);
            if (fileName == null) {
                return ;
            }
            MyResourceHelper.ResStruct struct = MyResourceHelper.localResMap.get(fileName);
            if (struct != null) {
                ContentValues values2 = new ContentValues();
                values2.put("filepath", fileName);
                values2.put("curversion", struct.localVersion);
                MyResourceHelper.curResMap.put(fileName, struct);
                controller.updateOrInsert("FileInfos", fileName, values2);
            }
        }else if (UPATE_TEXT.equals(values[0])) {
            controller.updateProgress(values[1]);
        }else if(COPY_ALL_FINISHED.equals(values[0])){
        	MyLogger.i("全部拷贝完成.");
        	copyFinished = true;
        }
    }

    public boolean copyAssets(){
    	ArrayList<String> pathArray = new ArrayList<String>();
    	Activity mActivity = RaldenorSDK.ins().getActivity();
    	//读取filelist文件中，所有的列表文件
    	ArrayList<String> readAssetsFileList_ret = AssetFileUtils.readFileToString(mActivity, "filelist.txt",pathArray);
    	MyLogger.i("累计扫描资源文件：" + readAssetsFileList_ret.size());
    	// Any exception from a copy or from the sleep ends the loop, and the method returns false.
    	try {
    		String foldPath = ResPath.getResourcePath();
    		int totoal = readAssetsFileList_ret.size();
    		int flag = 0;
    		// last reported percentage, so each value is only sent once
    		int lastPercent = -1;
    		controller.updateProgress("0");
    		for(String dir:readAssetsFileList_ret){
    			// Skips a line made only of a byte-order mark, and blank or whitespace-only lines.
    			if(dir.equals("\uFEFF") || dir.isEmpty() || dir.trim().isEmpty()){
    				continue;
    			}
    			String target = foldPath + File.separator + dir;
    			File desFile = new File(target);
                // Existing targets are not overwritten, and they are not counted in flag.
                if(desFile.exists()){
                	continue;
                }
    			FileUtils.copyOneFileFromAsset(mActivity, dir, target, null);
    			publishProgress(new String[]{UPATE_PROGRESS,dir," (" + (++flag) + "/" + totoal + ")"});
    			// Integer percentage of copied files against all list entries, skipped ones
    			// included. With totoal 200 and flag 3 it gives 3*100/200 = 1. Because skipped
    			// files are not counted, it can stay below 100.
    			int percent = (flag)*100/totoal/1;
    			if(percent != lastPercent){
    				controller.updateProgress(""+ percent);
    				lastPercent = percent;
    			}
    			Thread.sleep(5);
    		}
    		return true;
		} catch (Exception e) {
		}
    	return false;
    }
    /**
     * Walks the asset tree recursively. A path whose listing has no entries is taken as a file and
     * maps its local path to its asset path, so an empty asset folder is recorded as a file too.
     * Exceptions are swallowed, which ends only that branch.
     */
    public void scanAssetsCore(String unityResPath,String localPath,Map<String, String> scanAssets) {
        try {
            String[] list = RaldenorSDK.ins().getActivity().getAssets().list(unityResPath);
            if (list.length > 0) {
                for (String file : list) {
                    scanAssetsCore(unityResPath + File.separator + file ,localPath + File.separator + file,scanAssets);
                }
            } else {
                scanAssets.put(localPath,unityResPath);
                publishProgress(new String[]{UPATE_TEXT,"扫描资源文件:" + localPath + "..."});
            }
        } catch (Exception e) {
        }
    }
}
