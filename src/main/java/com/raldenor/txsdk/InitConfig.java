/*
 * Loads key=value settings from the config.ini asset into a shared static map, then checks that
 * ten required keys are present and non-empty. Load reads the file line by line through a
 * BufferedReader, storing each well-formed pair, and only then runs check. On success isInit
 * becomes true and the listener is called with null; on failure a long tip is shown instead and
 * neither happens. The map is never cleared, so calling load again merges new pairs into it.
 */
package com.raldenor.txsdk;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

//加载配置类
public class InitConfig {
    /**
     * Keys and values are stored exactly as written, with no trimming, so "KEY = v" stores the key
     * "KEY " and lookups for "KEY" return null.
     */
    public static HashMap<String,String> settingMap = new HashMap<>();
    public static Boolean isInit = false;

    /**
     * Throws IOException if the asset cannot be opened or read, before any validation is done.
     */
    public static void load(RaldeNorCallBackListener callBackListener) throws IOException {
        AssetManager assetManager = RaldenorSDK.ins().base.context.getResources().getAssets();
        InputStream inputStream = assetManager.open("config.ini");
        if(inputStream != null){

            MyLogger.e("TTTT:获取文件");
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputReader);
            String line;
            String rex = "=";
            while (((line=reader.readLine()) != null)) {
               // A value that itself contains "=" splits into three or more parts, so a line like
               // "A=b=c" fails the length check and is dropped.
               String[] arr = TextUtils.split(line, rex);
               if(arr.length == 2){
                   if(arr[0].equals("")){
                       continue;
                   }
                   String key = arr[0];
                   String val = arr[1];
                   // A later line with the same key overwrites the earlier value.
                   settingMap.put(key,val);
               }
                // Every line is logged, including blank, malformed and skipped ones.
                MyLogger.i("TTTT:"+line);
            }

            inputStream.close();
        }else {
            return;
        }

        if(!check()){
            MyLogger.e("！！！config.ini配置错误，请检查配置！！！");
            RaldenorSDK.ins().showTipsLong("！！！config.ini配置错误，请检查配置！！！");
        }else {
            isInit = true;
            if(callBackListener!=null){
                callBackListener.onCallback(null);
            }
        }
    }

    public static String getSetting(String key){
        return settingMap.get(key);
    }
    /**
     * Stops at the first required key that is missing or has an empty value, logs which one, and
     * returns false, so only one missing key is reported per call.
     */
    public static Boolean check(){
        String value = getSetting("GAME_DOOR_URL");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置door地址");
            return false;
        }
        value  = getSetting("GAME_PLAT_NAME");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置平台名称");
            return false;
        }
        value  = getSetting("GAME_CHAN_NAME");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置渠道名称");
            return false;
        }

        value  = getSetting("AUTO_UPDATE_URL");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置版本号文件地址");
            return false;
        }

        value  = getSetting("GAME_VERSION_DATE");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置日期版本");
            return false;
        }

        value  = getSetting("QUEUE_START");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置启动步骤");
            return false;
        }

        value  = getSetting("OBB_PACK_NAME");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置OBB包名");
            return false;
        }

        value = getSetting("GAME_REQUEST_API");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置API列表");
            return false;
        }

        value = getSetting ("GAME_REPORT_ERROR_URL");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置错误上报路径");
            return false;
        }

        value = getSetting ("LANGUAGE_SETTING");
        if(value == null || value.isEmpty() ){
            MyLogger.e("未配置语言选项，1.0.6需要增加LANGUAGE_SETTING配置");
            return false;
        }
        return true;
    }
}
