package com.raldenor.txsdk.obb;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;

public class ObbUtils {
	private static ObbFile[] obbs = {};
	private static class ObbFile{
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;
		ObbFile(boolean mIsMain, int mFileVersion, long mFileSize) {
			super();
			this.mIsMain = mIsMain;
			this.mFileVersion = mFileVersion;
			this.mFileSize = mFileSize;
		}
	} 
	/**
	 * 初始化Renxap参数
	 * @param mainVersion
	 * @param mainSize
	 * @param patchVersion
	 * @param patchSize
	 */
	public static void initXAPKS(int mainVersion,long mainSize,int patchVersion, long patchSize){
		// Patch counts only together with main and with both a positive version and a positive size,
		// while main needs only a positive version, so a main size of zero is accepted.
		Boolean isUseMain = (mainVersion > 0);
		Boolean isUsePatch = (isUseMain && patchVersion > 0 && patchSize > 0);
		int num = 0;
		if(isUsePatch){
			num = 2;
		}else if(isUseMain){
			num = 1;
		}
		// With no main and no patch the previous array is kept, so an earlier configuration stays
		// in effect.
		if(num > 0){
			obbs  = new ObbFile[num];
		}
		if(isUseMain){
			obbs[0] = new ObbFile(true, mainVersion,mainSize);
		}
		// Patch is only used together with main, so slot 0 is always filled when slot 1 is.
		if(isUsePatch){
			obbs[1] = new ObbFile(false, patchVersion,patchSize);
		}
	}
    public static String getMainObbSaveFilePath(Context ctx) {
    	// An empty array means no expansion file is configured, signalled by an empty string
    	// instead of a path.
    	if(ObbUtils.obbs.length <= 0){
    		return "";
    	}
        return generateSaveFileName(getObbFileName(ObbUtils.obbs[0].mIsMain,ObbUtils.obbs[0].mFileVersion));
    }
    
    public static String getPatchObbSaveFilePath(Context ctx) {
    	if(ObbUtils.obbs.length <= 1){
    		return "";
    	}
        return generateSaveFileName(getObbFileName(ObbUtils.obbs[1].mIsMain,ObbUtils.obbs[1].mFileVersion));
    }
    public static String getMainObbFileName(Context ctx) {
    	if(ObbUtils.obbs.length <= 0){
    		return "";
    	}
        return getObbFileName(ObbUtils.obbs[0].mIsMain,ObbUtils.obbs[0].mFileVersion);
    }
    
    public static String getPatchObbFileName(Context ctx) {
    	if(ObbUtils.obbs.length <= 1){
    		return "";
    	}
        return getObbFileName(ObbUtils.obbs[1].mIsMain,ObbUtils.obbs[1].mFileVersion);
    }

    /**
     * Go through each of the configured expansion files.
     * Calculate the file names. Check that the file exists on the shared
     * storage with the correct size, or in the assets. If it doesn't,
     * the expansion files haven't been delivered yet.
     * 
     * @return true if all expansion files are available,
     *         or false if one of them still needs to be downloaded
     */
    public static boolean expansionFilesDelivered() {
    	// All flags are reset first, so a failed check never leaves a stale "valid" or "needs
    	// download" from a previous call.
    	RaldenorConfig.isObbValid = false;
    	RaldenorConfig.isMainObbNeedDownload = false;
    	RaldenorConfig.isPatchObbNeedDownload = false;
        for (ObbFile expansionFile : obbs) {
            String fileName = getObbFileName(expansionFile.mIsMain,expansionFile.mFileVersion);
            // A file counts as present if either the shared-storage copy with a matching size or
            // an asset of the same name exists.
            Boolean fileNotExist = !doesFileExist(fileName,expansionFile.mFileSize,false);
            Boolean fileNotExist_asset = !AssetFileUtils.isAssetsFileExist(RaldenorSDK.ins().base.context, fileName);
            if(expansionFile.mIsMain){
            	RaldenorConfig.isMainObbNeedDownload = fileNotExist && fileNotExist_asset;
            }else{
            	RaldenorConfig.isPatchObbNeedDownload = fileNotExist && fileNotExist_asset;
            }
            if (fileNotExist && fileNotExist_asset) {
            	MyLogger.i("check google obb:" + fileName + " doesFileNotExist");
                // Returns at the first missing file, so flags for later files keep their reset
                // values.
                return false;
            }else{
            	MyLogger.i("check google obb:" + fileName + " exist");
            	if(expansionFile.mIsMain){
            		RaldenorConfig.isMainObbValied = true;
            		RaldenorConfig.isObbValid = true;
                }else{
                	RaldenorConfig.isPatchObbValied = true;
                }
            }
            
        }
        return true;
    }
    
    public static String getObbFileName(boolean mIsMain,int mFileVersion){
    	 String prefix = "patch";
         prefix = mIsMain ? "main" : prefix;
	     // The package name in the file name can be overridden by the OBB_PACK_NAME setting; e.g.
	     // main, version 3, package a.b gives "main.3.a.b.obb".
	     String package_name = InitConfig.getSetting("OBB_PACK_NAME");
	     if(package_name.isEmpty()){
	    	 package_name = RaldenorSDK.ins().base.context.getPackageName();
	     }
	     return String.format("%s.%s.%s.obb", prefix,mFileVersion,package_name);
    }
    

	public static String getSaveFilePath(){
		String path = Helpers.getSaveFilePath(RaldenorSDK.ins().base.context);
		MyLogger.i("文件保存位置：" + path);
		return path;
	}

	public static String generateSaveFileName(String fileName){
		return Helpers.generateSaveFileName(RaldenorSDK.ins().base.context, fileName);
	}
	
	public static boolean doesFileExist(String fileName,long fileSize, boolean deleteFileOnFailure) {
		String fileForNewFile = generateSaveFileName(fileName);
	    File fileForFile = new File(fileForNewFile);
	    if (fileForFile.exists()) {
	    	// A configured size of 0 means the size is not checked; any non-empty file is
	    	// accepted.
	    	if(fileSize == 0 && (fileForFile.length() > 0)){//当服务器的文件大小为0的时候，不检查文件大小长度
	    		return true;
	    	}
	        if (fileSize > 0 && fileForFile.length() == fileSize) {
	            return true;
	        } 
	        // Reached only when the file exists but its length does not match; a missing file is
	        // never deleted.
	        if (deleteFileOnFailure) {
	            fileForFile.delete();
	        }
	    }
	    return false;
	}

}
