/*
 * Checks a server-hosted XML descriptor for a newer APK version, and can then download and install
 * that APK. The constructor builds the descriptor URL and starts the check at once. The network
 * callbacks parse the XML into instance fields and static RaldenorConfig values, then post message
 * codes to a Handler. That Handler reaches the object through the static s_instance and turns each
 * code into a tip, an UpdateCallback event or a 0/1 result on the caller's ValueCallback.
 * downloadAPK and updateAPK are called afterwards, and both build the same file location from
 * apkPath and the apkName set during parsing.
 */
package com.raldenor.txsdk.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.NetDownloadListner;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AutoUpdateAPK {
    private static AutoUpdateAPK s_instance= null;
    /**
     * Result types passed to onUpdateEnd; only XML_ERROR and NOUPDATE map to 1 there, and every
     * other type maps to 0.
     */
    public  static final int APK_UPDATE_OWNLOAD_COMPLETED = 0;  //下载完成
    public  static final int APK_UPDATE_OWNLOAD_ERROR = APK_UPDATE_OWNLOAD_COMPLETED + 1;  //下载出错
    public  static final int APK_UPDATE_OWNLOAD_NOUPDATE = APK_UPDATE_OWNLOAD_COMPLETED + 2; //不需要更新
    public  static final int APK_UPDATE_OWNLOAD_FORCE_EXIT= APK_UPDATE_OWNLOAD_COMPLETED + 3; //强制退出
    public  static final int APK_UPDATE_OWNLOAD_XML_ERROR= APK_UPDATE_OWNLOAD_COMPLETED + 4; //解析服务器的XML错误

    /**
     * Filled from the descriptor by doParseVersionXML; versionCode stays null when no versioncode
     * element is present, and the check then counts as a configuration error.
     */
    private Long versionCode;
    private String versionName;
    private String apkUrl;
    private Long apkSize;
    /**
     * Subfolder under the download directory; it stays empty, so the APK goes straight into that
     * directory.
     */
    private String apkPath = "";
    private String apkName;
    private String  versionPath="";
    //显示下载更新进度
    private int m_iProgressValue = 0;
    private Context m_context=null;
    /**
     * 服务器配置的是否允许下载资源, 默认值为 false
     */
    private volatile Boolean isEnableDownRes = false;
    /**
     * Receives 1 when the check ends with no update or an XML error, and 0 for other endings.
     */
    private ValueCallback<Integer> m_pCallback;
    private UpdateCallback m_callback;
    /**
     * Message codes handled by UpdateHandle; the check codes and the download codes use separate
     * ranges.
     */
    private static final int START_CHECK_VERSION = 1;//开始检查版本
    private static final int TIP_ERROR=2;
    private static final int TIP_HIDE=3;
    private static final int ASK_DOWNLOAD=4;//询问下载
    private static final int NO_UPDATE=5;//无需更新
    private static final int ERROR_UPDATE_XML=6;//更新配置错误
    private static final int MY_TIPS_SHOW=7;//显示文本提示
    //更新进度状态
    private static final int UPDATE_DOWNLOADING=11;
    private static final int UPDATE_DOWNLOAD_ERROR=12;
    private static final int UPDATE_DOWNLOAD_COMPLETED=13;
    private static final int UPDATE_DOWNLOAD_CANCELED=14;
    private static final int UPDATE_DOWNLOAD_FAIL=15;//下载失败
    private static final int UPDATE_DOWNLOAD_LOADFAIL=16;//下载失败

    /**
     * Runs on the Looper of the thread that creates it and dispatches each code through the static
     * s_instance, so it always talks to the most recently constructed AutoUpdateAPK.
     */
    private static class UpdateHandle extends Handler{
        /**
         * Captured once when the Handler is built and used only to load string resources.
         */
        Activity activity= RaldenorSDK.ins().getActivity();
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case START_CHECK_VERSION:{//正在检查版本
                    DialogHelper.ShowTip(activity.getString(R.string.apk_run_tips_0));
                    break;
                }
                case TIP_ERROR:{//显示错误提示
                    DialogHelper.ShowTip(msg.obj.toString());
                    break;
                }
                case TIP_HIDE:{//取消提示
                    DialogHelper.HideTip();
                    break;
                }
                case ERROR_UPDATE_XML:{//错误结束
                    onUpdateEnd(s_instance.APK_UPDATE_OWNLOAD_XML_ERROR);
                    break;
                }
                case NO_UPDATE:{//无需更新
                    onUpdateEnd(s_instance.APK_UPDATE_OWNLOAD_NOUPDATE);
                    break;
                }
                case ASK_DOWNLOAD:{//询问下载
                    // Hands the prompt text built in downloadVersionXML to the callback, which
                    // decides whether a download starts.
                    s_instance.m_callback.checkUpdateCompleted(true,msg.obj.toString());
                    break;
                }
                case MY_TIPS_SHOW:{//显示提示文本
                    RaldenorSDK.ins().showTips(msg.obj.toString());
                    break;
                }
                case UPDATE_DOWNLOADING:{//更新进度
                    // Reads the shared field at handling time rather than a value carried in the
                    // message.
                    s_instance.m_callback.downloadProgressChanged(s_instance.m_iProgressValue);
                    break;
                }
                case UPDATE_DOWNLOAD_ERROR: {//下载错误
                    MyLogger.i("UPDATE_DOWNLOAD_ERROR " + msg.obj.toString());
                    // Reports 0 to the caller's ValueCallback before telling UpdateCallback that
                    // the download failed.
                    onUpdateEnd(s_instance.APK_UPDATE_OWNLOAD_ERROR);
                    s_instance.m_callback.downloadCompleted(false,msg.obj.toString());
                    break;
                }
                case UPDATE_DOWNLOAD_COMPLETED: {//下载完成
                    MyLogger.i("UPDATE_DOWNLOAD_COMPLETED");
                    s_instance.m_callback.downloadCompleted(true,"");
                    break;
                }
                case UPDATE_DOWNLOAD_CANCELED:{//下载取消
                    MyLogger.i("UPDATE_DOWNLOAD_CANCELED");
                    s_instance.m_callback.downloadCanceled();
                    break;
                }
                case UPDATE_DOWNLOAD_FAIL:{//下载失败
                    MyLogger.i("UPDATE_DOWNLOAD_FAIL");
                    // Both failure codes end as a cancel on UpdateCallback and differ only in the
                    // tip text.
                    s_instance.m_callback.downloadCanceled();
                    DialogHelper.ShowTip("UPDATE_DOWNLOAD_FAIL:Http fail.");
                    break;
                }
                case UPDATE_DOWNLOAD_LOADFAIL:{//下载失败
                    MyLogger.i("UPDATE_DOWNLOAD_LOADFAIL");
                    s_instance.m_callback.downloadCanceled();
                    DialogHelper.ShowTip("UPDATE_DOWNLOAD_LOADFAIL:Http load fail.");
                    break;
                }
            }
        }
    };
    /**
     * Field initializers run before the constructor body, so the Handler binds to the constructing
     * thread's Looper; the no-argument Handler constructor throws if that thread has none.
     */
    Handler updateHandler= new UpdateHandle();


    /**
     * Registers this object as s_instance first so the static Handler and onUpdateEnd can reach
     * it, then fetches the descriptor immediately.
     */
    public AutoUpdateAPK(Context oContext, ValueCallback<Integer> callback){
        m_pCallback = callback;
        s_instance = this;
        m_context = oContext;
        m_callback = new UpdateCallback();
        versionPath = InitConfig.getSetting("AUTO_UPDATE_URL");
            // The pay flag fills a "{1}" placeholder in the configured URL; for example
            // "a/{1}/v.xml" with flag "x1" becomes "a/x1/v.xml". A URL without the placeholder is
            // used unchanged.
            String spuId = RaldenorSDK.ins().third.proxy.getPayFlag();
            // 替换所有 {1} 为 spuId
            if(versionPath.contains("{1}")){
                versionPath = versionPath.replace("{1}",  spuId);
            }

        downloadVersionXML(versionPath);
    }

    /**
     * Returns the last instance constructed, or null before any construction.
     */
    public static AutoUpdateAPK getInstance(){
        return s_instance;
    }

    public void downloadVersionXML(String url) {

        updateHandler.sendEmptyMessage(START_CHECK_VERSION);
        
        // Appends a random int so repeated checks use distinct URLs, for example "...?r=-1284";
        // the value may be negative.
        final String _url = url + "?r=" + new Random().nextInt();
        MyLogger.i("检查更新：" + _url);
        // The last argument is null here, whereas downloadAPK passes a target file path.
        MyHttpUtil.getInstance().downFileAsync(_url,new NetDownloadListner(){

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onFinished(String result,byte[] data) {
                // A parse that succeeds but supplies no versioncode falls to the error branch.
                // Example: server versioncode 12 against local versionCode 11 leads to the
                // download prompt; 11 against 11 means no update.
                if(parseVersionXMLFromString(data,_url) && versionCode!=null){
                    int _version_code=RaldenorSDK.ins().versionCode;
                    if(versionCode>_version_code){
                        System.out.println("[raldenor]: 提示更新");
                        // Both messages go through the same Handler and are handled in order, so
                        // the checking tip is hidden before the prompt is delivered.
                        updateHandler.sendEmptyMessage(TIP_HIDE);

                        Activity activity= RaldenorSDK.ins().getActivity();
                        final String tips_str_0=activity.getString(R.string.apk_update_context_0);
                        final String tips_str_1=activity.getString(R.string.apk_update_context_1);
                        String s_sieze = RaldenorHelper.formatSize(apkSize);
                        // The prompt is the first resource string, the version name in brackets, a
                        // line break, the second string and the size formatted by formatSize.
                        Message msg0=updateHandler.obtainMessage(ASK_DOWNLOAD,tips_str_0+"["+versionName+"]\n"+tips_str_1+s_sieze);
                        updateHandler.sendMessage(msg0);

                    }
                    else{
                        //不需要更新
                        System.out.println("[raldenor]: 无需更新");
                        updateHandler.sendEmptyMessage(TIP_HIDE);
                        updateHandler.sendEmptyMessage(NO_UPDATE);
                    }
                }
                else{//XML解析错误
                    // Configuration errors also send NO_UPDATE rather than ERROR_UPDATE_XML, so
                    // the caller still receives 1, the same result as when no update exists.
                    MyLogger.i("检查更新失败，更新配置错误\n请联系开发商");
                    updateHandler.sendEmptyMessage(TIP_HIDE);
                    updateHandler.sendEmptyMessage(NO_UPDATE);
                    RaldenorSDK.ins().postError("APK检查更新失败","配置格式错误");
                }

            }

            @Override
            public void onFail(String msg) {
                // A network failure ends the check the same way, with result 1, and also shows a
                // long tip and reports the URL.
                updateHandler.sendEmptyMessage(TIP_HIDE);
                updateHandler.sendEmptyMessage(NO_UPDATE);
                Activity activity= RaldenorSDK.ins().getActivity();
                final String tips_str=activity.getString(R.string.apk_update_net_err_0);
                RaldenorSDK.ins().showTipsLong(tips_str);

                RaldenorSDK.ins().postError("downloadVersionXML", "檢測失敗，無法連接服務器\n請確保網絡穩定"+_url);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPause() {
            }
        }, null);

    }

    /**
     * Walks only the direct children of the root and matches element names case-insensitively;
     * unknown names and whitespace text nodes fall through. Returns false only for a null root, so
     * the caller must still check versionCode.
     */
    private boolean doParseVersionXML(Element root) {
        Activity activity= RaldenorSDK.ins().getActivity();
        if(root==null){
            final String _err_tips_=activity.getString(R.string.apk_update_net_err_4);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW,_err_tips_));
            RaldenorSDK.ins().postError("parseVersionXMLFromString", "doParseVersionXML error");
            return false;
        }

        //root 元素应该还有很多子元素。它们应该都是name - value这种搭配，表示元素名称和元素值
        NodeList nodes = root.getChildNodes();
        //使用for循环遍历子节点
        for(int i=0; i<nodes.getLength(); ++i) {
            //第i个子元素
            Node node = nodes.item(i);

            // Lowercasing with a fixed locale keeps the comparison stable across device languages;
            // the later equalsIgnoreCase checks with mixed-case literals still match because they
            // ignore case.
            String nodeName=node.getNodeName().toLowerCase(Locale.ENGLISH);
            if(nodeName.equals("versioncode")){
                // Long.decode also accepts hex and octal forms: "0x10" gives 16 and "010" gives 8.
                // Malformed text throws NumberFormatException, which this method does not catch.
                versionCode=Long.decode(node.getTextContent());
            }
            else if(nodeName.equals("version")){
                versionName=node.getTextContent();
            }
            else if(nodeName.equals("url")){
                apkUrl=node.getTextContent();
                // Takes the text after the last slash, so "a/b/game.apk" gives "game.apk"; a URL
                // with no slash is used whole.
                apkName=apkUrl.substring(apkUrl.lastIndexOf('/')+1);
            }
            else if(nodeName.equals("size")){
                apkSize=Long.decode(node.getTextContent());
            }else if(nodeName.equals("isenabledownres")){
                try {
                    String val = node.getTextContent();
                    // Any value other than "1" leaves the flag as it was.
                    if (val.equals("1"))
                        isEnableDownRes = true;
                }catch (Exception e){

                }
            }
            else if(nodeName.equals("isenablerelogin")){//更改返回登陆开关
                try{
                    String val = node.getTextContent();
                    // Only "0" turns re-login off; nothing here turns it back on.
                    if(val.equals("0"))
                        RaldenorConfig.isEnableReLogin = false;
                }catch (Exception e){

                }

            }else if(nodeName.equals("versiondate")){//服务器日期版本号
                try{
                    // If the server number is lower than the local GAME_VERSION_DATE setting, for
                    // example 100 against 105, the debug-link flag is set; an equal or higher
                    // value leaves it unchanged. Unparseable values are logged and skipped.
                    int  svnVersion = Integer.valueOf(node.getTextContent());
                    int  svnVerLocal = Integer.parseInt(InitConfig.getSetting("GAME_VERSION_DATE"));

                    if(svnVersion < svnVerLocal){
                        RaldenorConfig.isDebugSvrLink = true;
                    }
                    MyLogger.i("线上版本日期：" + svnVersion + " 本地代码版本日期：" + svnVerLocal + " isDebugEnv：" + RaldenorConfig.isDebugSvrLink);
                }catch (Exception e){
                    MyLogger.e("解析报错了" + e.getMessage());
                }

            }else if(nodeName.equals("tsdate")){//服务器提审日期版本号
                try{
                    int  svnVersion = Integer.valueOf(node.getTextContent());
                    // Same comparison against GAME_TS_DATE; a lower server value sets the TS tag.
                    int  svnVerLocal = Integer.parseInt(InitConfig.getSetting("GAME_TS_DATE"));

                    if(svnVersion < svnVerLocal){
                        RaldenorConfig.isTSTag = true;
                    }
                    MyLogger.i("线上提审日期：" + svnVersion + " 本地提审日期：" + svnVerLocal + " isTSTag：" + RaldenorConfig.isTSTag);
                }catch (Exception e){
                    MyLogger.e("解析报错了" + e.getMessage());

                }



            }else if (nodeName.equalsIgnoreCase("mainObbVer")){
                // OBB values go straight into shared static configuration for other code to read;
                // unlike the date entries, parse errors here are not caught.
                RaldenorConfig.mainObbVer = Integer.valueOf(node.getTextContent());
            }else if(nodeName.equalsIgnoreCase("mainObbUrl")){
                RaldenorConfig.mainObbUrl = node.getTextContent();
            }else if(nodeName.equalsIgnoreCase("mainObbSize")){
                RaldenorConfig.mainObbSize = Long.decode(node.getTextContent());
            }else if(nodeName.equalsIgnoreCase("patchObbVer")){
                RaldenorConfig.patchObbVer = Integer.valueOf(node.getTextContent());
            }else if (nodeName.equalsIgnoreCase("patchObbUrl")){
                RaldenorConfig.patchObbUrl = node.getTextContent();
            }else if (nodeName.equalsIgnoreCase("patchObbSize")){
                RaldenorConfig.patchObbSize = Long.decode(node.getTextContent());
            }
        }

        return true;
    }

    /**
     * Parses the raw bytes with DOM and hands the root element to doParseVersionXML. Each failure
     * path shows a tip and returns false, which the caller treats as a configuration error.
     */
    public boolean parseVersionXMLFromString(byte[] xmlText,String url){
        Activity activity= RaldenorSDK.ins().getActivity();
        //使用DOM解析XML字符串
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        //禁止DOCTYPE，防止外部实体注入
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // If the parser rejects the DOCTYPE feature, entity reference expansion is turned off
            // instead.
            dbf.setExpandEntityReferences(false);
        }
        DocumentBuilder builder = null;
        try {
            builder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            final String _err_tips_=activity.getString(R.string.apk_update_net_err_1);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW,_err_tips_));
            return false;
        }
        Document doc = null;
        try {
            doc = builder.parse(new ByteArrayInputStream(xmlText));
        } catch (SAXException e) {
            e.printStackTrace();
            // Converts the bytes with the platform default charset so the raw response can go into
            // the two error reports.
            String errDesc = new String(xmlText);
            final String _err_tips_=activity.getString(R.string.apk_update_net_err_2);
            RaldenorSDK.ins().showTipsLong(_err_tips_);
            RaldenorSDK.ins().postError("parseVersionXMLFromString", url+ errDesc);
            RaldenorSDK.ins().postError("APK解析XML失败", url +" " + errDesc);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            final String _err_tips_=activity.getString(R.string.apk_update_net_err_3);
            updateHandler.sendMessage(updateHandler.obtainMessage(MY_TIPS_SHOW,_err_tips_));
            return false;
        }
        // A null document becomes a null root, which doParseVersionXML reports as an error.
        return this.doParseVersionXML(doc!=null?doc.getDocumentElement():null);
    }

    /**
     * Starts the system installer for the downloaded APK on the UI thread. The path must match the
     * one downloadAPK wrote to; both use the app's external cache directory plus the same
     * subfolder and file name.
     */
    public void updateAPK() {
        final Activity activity= RaldenorSDK.ins().getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MyLogger.i("updateAPK...");
                DialogHelper.HideTip();
                Intent intent = new Intent(Intent.ACTION_VIEW);

                String temp = activity.getExternalCacheDir().getAbsolutePath() + "/raldenor_download/" + apkPath;
                System.out.println("TEMP:" + temp);
                File file = new File(temp, apkName);
                String mPackageName = RaldenorSDK.ins().appId;
                // The authority is appId plus ".fileProvider" and must match a FileProvider
                // declared in the manifest, or getUriForFile throws IllegalArgumentException.
                Uri uri  = FileProvider.getUriForFile(m_context, mPackageName + ".fileProvider", file);

                // 由于没有在Activity环境下启动Activity,设置下面的标签
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //将代表需要安装的apk的文件存储地址通过intent传递
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                m_context.startActivity(intent);


            }
        });

    }
    /**
     * Returns the SDK's base context, not the m_context passed to the constructor.
     */
    public Context getContext(){
        return RaldenorSDK.ins().base.context;

    }

    /**
     * Maps a result type to the caller's value: XML error and no update give 1, and every other
     * type gives 0. Requires s_instance to be set.
     */
    public static void onUpdateEnd(int type) {
        if (type == s_instance.APK_UPDATE_OWNLOAD_XML_ERROR) {
            s_instance.m_pCallback.onReceiveValue(1);
        } else if (type == s_instance.APK_UPDATE_OWNLOAD_NOUPDATE) {
            s_instance.m_pCallback.onReceiveValue(1);
        } else {
            s_instance.m_pCallback.onReceiveValue(0);
        }
    }

    /**
     * On a new thread, calls FileUtils.createDoc for the directory paths and deletes any leftover
     * file of the same name. It then starts the asynchronous download to filePath/apkName.
     */
    public void downloadAPK(){
        System.out.println("[raldenor]: downloadAPK ");
        new Thread(){
            public void run(){
                String _apk_path = RaldenorSDK.ins().base.context.getExternalCacheDir().getAbsolutePath()+"/raldenor_download";
                // With apkPath empty, filePath is the download directory followed by a separator.
                String filePath = _apk_path+File.separator+apkPath;
                System.out.println("[raldenor]"+filePath);
                FileUtils.createDoc(_apk_path);
                FileUtils.createDoc(filePath);
                FileUtils.createDoc(filePath+File.separator);
                File file = new File(filePath, apkName);
                if(file.exists()) {
                    if (file.delete())
                        System.out.println("[raldenor]: 删除apk成功");
                    else
                        System.out.println("[raldenor]: 删除apk失败");
                }

                MyHttpUtil.getInstance().downFileAsync(apkUrl, new NetDownloadListner() {
                    @Override
                    public void onFinished(String path, byte[] data) {
                        // Only signals completion; installing is a separate call to updateAPK.
                        updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Example: 512 of 1024 bytes gives 50. The cap holds the value at 99 until
                        // completion is reported separately. If totalSize is 0, the float division
                        // yields Infinity or NaN, and the int cast turns these into
                        // Integer.MAX_VALUE (then capped to 99) or 0.
                        m_iProgressValue = (int)(((float)currentSize / totalSize) * 100);
                        m_iProgressValue = Math.min(m_iProgressValue, 99);
                        updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING));

                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure message text is dropped; the Handler shows a fixed tip
                        // instead.
                        updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onPause() {
                    }
                }, filePath+File.separator+apkName);

            }
        }.start();
    }
}
