/*
 * Runs the resource check step. doing sets state 1 and asks MyResourceHelper to set up core
 * resources, and initCoreResourceFinished is the completion callback. That callback hides
 * progress, reports the expansion files as delivered and ends the step with MSG_STEP_OVER. While
 * the check runs, updateProgress forwards status text to the SDK's progress display, and the
 * remaining methods pass the resource version and file records through to the DatabaseManager
 * singleton.
 */
package com.raldenor.txsdk.controller;

import android.content.ContentValues;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.obb.ObbUtils;
import com.raldenor.txsdk.res.DatabaseManager;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Map;

public class ResourceController implements IStepHandler {
    private int _state=0;
    /**
     * Fetched once when the controller is created, and the null checks below turn each database
     * method into a no-op if it is null.
     */
    private DatabaseManager databaseManager = DatabaseManager.getInstance(); // 添加 DatabaseManager 类型的成员变量

    public int getState(){
        return _state;
    }

    public void setState(int state){
        this._state=state;
    }

    public void doing(){
        setState(1);
        checkCoreRes();
    }

    public void stepOver(){
        setState(2);
        MyLogger.i("-----------------完成资源检查----------------");
        MyLogger.i("                               ");
        RaldenorSDK.ins().sendEmptyMessage2SDK(RaldenorSDK.MSG_STEP_OVER);
    }


    /**
     * 检查核心资源包
     */
    private void checkCoreRes() {
        MyResourceHelper.getInstance().initCoreResource();
    }

    public void updateProgress(String msg){
        RaldenorSDK.ins().base.setMyUpdateProgress(msg);
    };

    /**
     * 初始化下载资源结束回调
     */
    public void initCoreResourceFinished(){
        MyLogger.i("initCoreResourceFinished---");
        RaldenorSDK.ins().base.hideProgress();
        ObbUtils.expansionFilesDelivered();
        stepOver();
    }

    public void saveResVersion(int resVer) {
        if (databaseManager != null) {
            databaseManager.saveResVersion(resVer);
        }
    }

    public void updateOrInsert(String selectCondition, String selectArgs, ContentValues fileDataItem) {
        if (databaseManager != null) {
            databaseManager.updateOrInsert(selectCondition, selectArgs, fileDataItem);
        }
    }

    public void initCurResMap(Map<String, MyResourceHelper.ResStruct> resMap) {
        if (databaseManager != null) {
            databaseManager.initCurResMap(resMap);
        }
    }
}
