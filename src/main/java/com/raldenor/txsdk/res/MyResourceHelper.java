/*
 * Keeps file versions from three sources and decides which resource files must be downloaded.
 * localResMap holds versions from the manifest bundled in assets, cdnResMap holds versions from
 * the manifest fetched from the CDN, and curResMap is the merged view used for decisions. The CDN
 * bytes come from downloadVersionVSBlock and go to initCdnVersion, which parses them, merges them
 * into curResMap and posts a message. Later, startUpAllDownloads builds the queue once from mfList
 * and resumes the download manager. Completion notices are posted to updateHandler, which raises a
 * file's local version to its CDN version and saves it in the FileInfos table through the
 * controller.
 */
package com.raldenor.txsdk.res;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.net.MyDownloadManager;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import okhttp3.Response;

public class MyResourceHelper {
    private static MyResourceHelper s_instance = null;
    /**
     * Message codes handled by UpdateHandle.
     */
    private static final int DOWNLOAD_VERSION_VS_FINISHE = 1;
    private static final int DOWNLOAD_FILE_FINISHED = 2;
    private static final int DOWNLOAD_FILE_FAILD = 3;
    private static final int WEB_DOWNLOAD_FILE_FINISHED = 6;
    private static final int START_UP_ALL_DOWNLOADS = 7;
    private static final int PAUSE_ALL_DOWNLOADS = 8;

    /**
     * Filled by parsing the bundled manifest with flag 0, so only localVersion is set from that
     * file.
     */
    public static ConcurrentHashMap<String, ResStruct> localResMap = new ConcurrentHashMap<>();
    /**
     * Filled by parsing with a nonzero flag, which sets cdnVersion. After a merge, the same
     * ResStruct objects are also in curResMap, so changing one changes both.
     */
    private static ConcurrentHashMap<String, ResStruct> cdnResMap = new ConcurrentHashMap<>();
    /**
     * Seeded by the controller in initCoreResource. After a merge, each CDN entry replaces the old
     * one but keeps its known localVersion.
     */
    public static ConcurrentHashMap<String, ResStruct> curResMap = new ConcurrentHashMap<>();

    /**
     * Maps the MD5 of a resource name back to that name; filled only by local (flag 0) parses.
     */
    public static Map<String, String> coreResMap = new HashMap<String, String>();
    /**
     * Names from the latest parse. Every parse replaces this list, and initDownloadQueue drains it
     * and sets it to null.
     */
    private static Queue<String> mfList = null;
    /**
     * Makes sure the download queue is built only once per process, even if startUpAllDownloads is
     * called again.
     */
    private static boolean isDownloadQueueInited = false;

    private boolean initCoreResourceIsInite = false;
    /**
     * Set by initCdnVersion; startUpAllDownloads does nothing until it is true.
     */
    private static boolean versionVsIsValid = false, versionVsIsInited = false;
    /**
     * Read when the class loads and read again on every initCoreResource call.
     */
    private static ResourceController controller = RaldenorSDK.ins().res;

    /**
     * Lazy singleton: the lock is taken only while no instance exists yet.
     */
    public static MyResourceHelper getInstance() {
        if (s_instance == null) {
            synchronized (MyResourceHelper.class) {
                if (s_instance == null) {
                    s_instance = new MyResourceHelper();
                }
            }
        }
        return s_instance;
    }

    /**
     * Only the first call does work; later calls just report completion to the controller. If
     * GAME_LOCAL_CACHE is not "1", completion is reported at once and no maps are touched.
     * Otherwise curResMap is seeded and MyCpCoreResAsyncTask runs on a new cached thread pool, so
     * this method returns before that work ends.
     */
    public synchronized void initCoreResource() {
        controller = RaldenorSDK.ins().res;
        if (initCoreResourceIsInite) {
            controller.initCoreResourceFinished();
            return;
        }
        initCoreResourceIsInite = true;
        // Sets the expansion pack name before anything opens an expansion file, whether or not
        // caching is on.
        APKExpansionSupport.packName = InitConfig.getSetting("OBB_PACK_NAME");
        Boolean isCache = "1".equals(InitConfig.getSetting("GAME_LOCAL_CACHE"));
        if(!isCache) {
        	controller.initCoreResourceFinished();
        	return;
        }
        MyLogger.i("开始初始化核心资源数据");
        controller.initCurResMap(curResMap);
        new MyCpCoreResAsyncTask().executeOnExecutor(Executors.newCachedThreadPool());
        initCoreResourceIsInite = true;
        MyLogger.i("开始初始化核心资源数据 -- 2");
    }

    /**
     * Looks only under the core resource folder. Any exception from path lookup counts as "not
     * present".
     */
    public static boolean isFileExistsByMd5(String md5FileName) {
        boolean ret = false;
        try {
            String fName = getResAbsPath(md5FileName);
            File file = new File(fName);
            ret = file.exists();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * No separator is added, because getCoreResourcePath ends without one. So "/ab" gives
     * ".../coreRes/ab", while "ab" gives ".../coreResab".
     */
    public static String getResAbsPath(String relativePath) {
        return ResPath.getCoreResourcePath() + relativePath;
    }

    /**
     * One manifest entry. The file is current when localVersion equals cdnVersion; a value of 0
     * means that source has not given a version.
     */
    public static class ResStruct {
        public String resName;
        public int localVersion, cdnVersion;
        public String fMd5;

        public ResStruct(String name, int lVersion, int cVersion, String md5) {
            resName = name;
            localVersion = lVersion;
            cdnVersion = cVersion;
            fMd5 = md5;
        }
    }

    /**
     * Uses the extension of the URL. For example, "a/b.png" gives "image/png". No extension or an
     * unknown one falls back to a generic binary type.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (null != mimeType && !mimeType.isEmpty()) {
            return mimeType;
        } else {
            return "application/octet-stream";
        }
    }

    /**
     * A null buffer marks the CDN manifest invalid. In both cases the finished message is posted,
     * so the SDK is always told that the check ended.
     */
    public synchronized static void initCdnVersion(byte[] buffer) {
        if (null != buffer) {
            MyLogger.i("开始格式化资源服务器version.vs文件");
            parseVersionVSFromString(buffer, cdnResMap, DOWNLOAD_VERSION_VS_FINISHE);
            // The manifest's own entry gets its CDN version copied into the local and current
            // maps. After the merge below, its local and CDN versions are equal, so the manifest
            // itself is never queued.
            ResStruct versionStruct = cdnResMap.get(ResPath.versionVsResName);
            if (null != versionStruct) {
                ResStruct tmpVersionStruct = localResMap.get(ResPath.versionVsResName);
                if (null != tmpVersionStruct) {
                    tmpVersionStruct.localVersion = versionStruct.cdnVersion;
                    localResMap.put(ResPath.versionVsResName, tmpVersionStruct);
                }
                tmpVersionStruct = curResMap.get(ResPath.versionVsResName);
                if (null != tmpVersionStruct) {
                    tmpVersionStruct.localVersion = versionStruct.cdnVersion;
                }
            }

            // Each CDN entry replaces the curResMap entry but keeps the local version already
            // known. For example, if cur has a.png at local 3 and the CDN has a.png at 5, the
            // result is local 3 / CDN 5, which needs a download.
            Iterator<Map.Entry<String, ResStruct>> it = cdnResMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ResStruct> entry = it.next();
                String key = entry.getKey();
                ResStruct value = entry.getValue();
                ResStruct tmpRt = curResMap.get(key);
                if (null != tmpRt) {
                    value.localVersion = tmpRt.localVersion;
                }
                curResMap.put(key, value);
            }
            versionVsIsValid = true;
            MyLogger.i("VERSION_VS文件有效");
        } else {
            versionVsIsValid = false;
            MyLogger.i("VERSION_VS文件无效");
        }
        updateHandler.sendEmptyMessage(DOWNLOAD_VERSION_VS_FINISHE);
    }

    /**
     * Does nothing unless caching is on and the CDN manifest was valid. The queue is built only on
     * the first successful call; every call resumes the download manager.
     */
    public static void startUpAllDownloads() {
		Boolean isCache = "1".equals(InitConfig.getSetting("GAME_LOCAL_CACHE"));
    	if(!isCache) return;
        if (!versionVsIsValid) return;
        MyLogger.i("启动资源下载");
        if (!isDownloadQueueInited) {
            isDownloadQueueInited = true;
            initDownloadQueue();
        }
        MyDownloadManager.getInstance().startUpAllDownloads();
    }

    public static void pauseAllDownloads() {
        MyLogger.i("暂停资源下载");
        MyDownloadManager.getInstance().pauseAllDownloads();
    }

    /**
     * Runs the merge again, so local versions recorded in curResMap since initCdnVersion are kept.
     * Then it drains mfList: local 3 / CDN 5 is queued, while 5 / 5 and names missing from
     * cdnResMap are skipped. Because mfList becomes null, a second call queues nothing.
     */
    public static void initDownloadQueue() {
        Iterator<Map.Entry<String, ResStruct>> it = cdnResMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ResStruct> entry = it.next();
            String key = entry.getKey();
            ResStruct value = entry.getValue();
            ResStruct tmpRt = curResMap.get(key);
            if (null != tmpRt) {
                value.localVersion = tmpRt.localVersion;
            }
            curResMap.put(key, value);
        }

        int countNum = 0;
        if (null != mfList && mfList.size() > 0) {
            while (!mfList.isEmpty()) {
                String key = mfList.poll();
                ResStruct rs = cdnResMap.get(key);
                if (null != rs) {
                    if (rs.localVersion != rs.cdnVersion) {
                    	++countNum;
                        MyDownloadManager.getInstance().pushRes2WaitingQueue(key);
                    }
                }
            }
            mfList = null;
        }
        MyLogger.i("待下载的文件数量:" + countNum + " cdnResMapSize:" + cdnResMap.size() + " localResMapSize:" + localResMap.size() + " curResMapSize:" + curResMap.size());
    }

    /**
     * These notify methods only post messages, so all map and database updates run on
     * updateHandler's looper. That looper is the one of the thread that first loaded this class.
     */
    public static void notifyDowloadFileFailed(String url) {
        updateHandler.sendMessage(updateHandler.obtainMessage(DOWNLOAD_FILE_FAILD, url));
    }

    public static void notifyDowloadFileFinished(String path) {
        updateHandler.sendMessage(updateHandler.obtainMessage(DOWNLOAD_FILE_FINISHED, path));
    }

    /**
     * Takes a full URL, which the handler turns into a resource key with getPureResUrl. The
     * message is delivered after 20 ms.
     */
    public static void notifyWebDownloadFileFinished(String path) {
        updateHandler.sendMessageDelayed(updateHandler.obtainMessage(WEB_DOWNLOAD_FILE_FINISHED, path), 20);
    }

    /**
     * Applies version changes in the order messages arrive on one looper, so map updates and
     * database writes are not interleaved.
     */
    private static class UpdateHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_UP_ALL_DOWNLOADS:
                    MyResourceHelper.startUpAllDownloads();
                    break;
                case DOWNLOAD_VERSION_VS_FINISHE:
                    MyLogger.d("version.vs文件已经下载完毕:");
                    RaldenorSDK.ins().base.onVersionVsInited();
                    break;
                // The path is the curResMap key. Paths not in the map are ignored, so nothing is
                // written to the database for them.
                case DOWNLOAD_FILE_FINISHED:
                    String path = msg.obj.toString();
                    if (null != path && !path.isEmpty()) {
                        ResStruct rs = curResMap.get(path);
                        if (null != rs) {
                            int oldVersion = rs.localVersion;
                            rs.localVersion = rs.cdnVersion;
                            curResMap.put(path, rs);
                            ContentValues value = new ContentValues();
                            value.put("curversion", rs.localVersion);
                            value.put("filepath", path);
                            MyLogger.d("下载并更新数据库数据:" + path + " " + oldVersion + " "+ rs.cdnVersion);
                            controller.updateOrInsert("FileInfos", path, value);
                        }
                    }
                    break;
                // A failure changes nothing, so the file keeps its old local version and
                // isResNeedDownload still reports true for it.
                case DOWNLOAD_FILE_FAILD:
                    break;
                // The URL is stripped of the CDN prefix and version markers first, so it matches
                // the manifest key.
                case WEB_DOWNLOAD_FILE_FINISHED:
                    String url = getPureResUrl(msg.obj.toString());
                    if (null != url && !url.isEmpty()) {
                        ResStruct rs = curResMap.get(url);
                        if (null != rs) {
                            rs.localVersion = rs.cdnVersion;
                            curResMap.put(url, rs);
                            ContentValues value = new ContentValues();
                            value.put("curversion", rs.localVersion);
                            value.put("filepath", url);
                            controller.updateOrInsert("FileInfos", url, value);
                        }
                    }
                    break;
                case PAUSE_ALL_DOWNLOADS:
                    MyResourceHelper.pauseAllDownloads();
                    break;
            }
        }

    }

    public static Handler updateHandler = new UpdateHandle();

    /**
     * Blocks until the whole body is read. It saves a copy under the resource path, named by the
     * MD5 of the manifest name, and returns the bytes. On an IOException or a null response it
     * posts an error and returns null, which initCdnVersion treats as an invalid manifest.
     */
    public static byte[] downloadVersionVSBlock(String vUrl) {
        Response okHttpResponse = null;
        InputStream updateIs = null;
        String filePath;
        String fn;
        byte[] buffer = null;
        try {
            okHttpResponse = MyHttpUtil.getInstance().getSyncResponse(vUrl);
        } catch (IOException e) {
            RaldenorSDK.ins().postError("initVersionVs", "downloadVersionVSBlock failed 0");
            return null;
        }
        if (null == okHttpResponse) {
            RaldenorSDK.ins().postError("initVersionVs", "okHttpResponse is null");
            return null;
        }
        updateIs = okHttpResponse.body().byteStream();
        filePath = ResPath.getResourcePath();
        fn = MyMD5Util.getStrMD5(ResPath.versionVsResName);
        buffer = FileUtils.readInputSteam(updateIs);
        MyLogger.i("下载完成,字符长度：" + buffer.length);
        MyLogger.i("准备写入文件：" + filePath + "/" + fn);
        FileUtils.writeFile(filePath, fn, buffer);
        return buffer;
    }

    /**
     * Parses the manifest bundled in assets into localResMap with flag 0, which also fills
     * coreResMap. If the asset is missing, it logs and returns null.
     */
    public static Map<String, ResStruct> parseVersionVSFromAssets() {
        String fileName = ResPath.versionVsResName;
        String fn = MyMD5Util.getStrMD5(fileName);
        Activity activity = RaldenorSDK.ins().getActivity();
        InputStream updateIs = null;
        byte[] buffer = null;
        try {
            updateIs = activity.getAssets().open(fileName);
            buffer = FileUtils.readInputSteam(updateIs);
            MyLogger.i("开始格式化核心资源version.vs. bufferSize:" + buffer.length);
            return parseVersionVSFromString(buffer, localResMap, 0);
        } catch (IOException e) {
            MyLogger.e("Assets中的versionVS不存在");
        }
        return null;
    }

    // Each record: name length byte, name, version length byte, version, 32-char MD5
    public static Map<String, ResStruct> parseVersionVSFromString(byte[] buffer, Map<String, ResStruct> resMap, int flag) {
        // With flag 0 it sets localVersion and fills coreResMap; with any other flag it sets
        // cdnVersion and adds the name to mfList. Existing entries are updated in place and new
        // ones start at versions 0/0. For example, the bytes [5,"a.png",1,"7",32 hash chars] give
        // a.png at version 7, and the index moves 1+5+1+1+32=40. Length bytes are signed, so only
        // 0–127 pass the checks. Parsing stops at the first bad length and keeps the earlier
        // records.
        int len = buffer.length;
        if (len <= 0) return null;
        mfList = new LinkedList<>();
        int index = 0;
        while (index < len) {
            int fileNameLen = buffer[index++];
            // Rejects names that would leave no byte for the version length that follows.
            if (fileNameLen < 0 || fileNameLen >= len - index) {
                MyLogger.e("version.vs格式错误");
                break;
            }
            String sFileName = new String(buffer, index, fileNameLen);
            index += fileNameLen;
            int versionLen = buffer[index++];
            // Makes sure the version text plus the 32-character MD5 still fit in the buffer.
            if (versionLen < 0 || versionLen > len - index - 32) {
                MyLogger.e("version.vs格式错误");
                break;
            }
            String sFileVersion = new String(buffer, index, versionLen);
            index += versionLen;

            String fMd5 = new String(buffer, index, 32);
            index += 32;

            ResStruct version = resMap.get(sFileName);
            if (null == version) {
                version = new ResStruct(sFileName, 0, 0, fMd5);
            }
            if (0 == flag) {
                String fn = MyMD5Util.getStrMD5(sFileName);
                version.localVersion = Integer.parseInt(sFileVersion);
                coreResMap.put(fn, sFileName);
            } else {
                version.cdnVersion = Integer.parseInt(sFileVersion);
                mfList.offer(sFileName);
            }
            version.fMd5 = fMd5;
            resMap.put(sFileName, version);
        }
        MyLogger.i("格式化version.vs完成");
        return resMap;
    }

    public static String getPureResUrl(String url) {
        String tmpUrl = url;
        int index = url.indexOf(RaldenorConfig.cdnUrl);
        if (index > -1) {
            tmpUrl = tmpUrl.substring(index + RaldenorConfig.cdnUrl.length());
        }
        int hvNameIndex = tmpUrl.indexOf("?v=");
        int hMd5NameIndex = tmpUrl.indexOf("@");
        int hpNameIndex = tmpUrl.lastIndexOf(".");
        boolean hvName = hvNameIndex > -1;
        boolean hMd5Name = hMd5NameIndex > -1;

        if (hMd5Name) {
            tmpUrl = tmpUrl.substring(0, hMd5NameIndex) + tmpUrl.substring(hpNameIndex);
        } else if (hvName) {
            tmpUrl = tmpUrl.substring(0, hvNameIndex);
        }
        return tmpUrl;
    }

    /**
     * Returns null when either the URL or the CDN base is null.
     */
    public static String getResUrl(String url) {
        String ret = null;
        if (null != url && null != RaldenorConfig.cdnUrl) {
            ret = RaldenorConfig.cdnUrl + url;
        }
        return ret;
    }

    /**
     * Returns false only when the entry is known, has a positive CDN version and matches it
     * locally. Unknown names and entries with CDN version 0 count as needing a download.
     */
    public static boolean isResNeedDownload(String url) {
        boolean ret = true;
        ResStruct rs = curResMap.get(url);
        if (null != rs) {
            if (rs.cdnVersion > 0 && rs.localVersion == rs.cdnVersion) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Passes when the buffer's MD5 equals the CDN manifest's hash for this key. Any URL that
     * contains the manifest name also passes without a hash check.
     */
    public static boolean isFileValid(String url, byte[] buffer) {
        boolean ret = false;
        String fMd5 = MyMD5Util.getFileMD5(buffer);
        ResStruct rs = null;
        if (null != cdnResMap) {
            rs = cdnResMap.get(url);
        }
        if (null != fMd5 && null != rs && !rs.fMd5.isEmpty() && rs.fMd5.equals(fMd5)) {
            ret = true;
        } else if (null != url && -1 != url.indexOf(ResPath.versionVsResName)) {
            ret = true;
        } else {
            MyLogger.d("isFileValid. false" + url + " " + fMd5 + " "+ (null != rs ? rs.fMd5 : null) + " "+ buffer.length);
        }
        return ret;
    }

    public static ResStruct getLocalResStruct(String url) {
        ResStruct rs = null;
        if (null != localResMap) {
            rs = localResMap.get(url);
        }
        return rs;
    }

    /**
     * Maps the MD5 file name back to the asset name; returns null when the local parse did not
     * list it.
     */
    public static String getCoreAssetsResName(String md5) {
        String ret = null;

        if (null != coreResMap) {
            ret = coreResMap.get(md5);
        }
        return ret;
    }

    /**
     * Opened once and cached in zrf. It stays null, and is tried again on the next call, when the
     * main expansion file is not valid or opening it throws.
     */
    public static ZipResourceFile getObbZipFile() {
    	if(null == zrf) {
    		Activity activity = RaldenorSDK.ins().getActivity();
    		try {
        	    // Open the main expansion file, with the patch file when it is valid
    			int patchObbVer = 0;
    			if(RaldenorConfig.isMainObbValied) {
    				if(RaldenorConfig.isPatchObbValied) {
    					patchObbVer = RaldenorConfig.patchObbVer;
    				}
    				zrf = APKExpansionSupport.getAPKExpansionZipFile(activity, RaldenorConfig.mainObbVer, patchObbVer);
    			}
        	} catch(Exception e) {
        		return null;
        	}
    	}
        return zrf;
    }
    /**
     * Cache for getObbZipFile; it is set only after the zip opens.
     */
    public static ZipResourceFile zrf = null;
}
