package com.raldenor.txsdk.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.raldenor.txsdk.RaldenorSDK;

/**
 * 下载Obb文件服务
 */

public class ObbDownloadService extends DownloaderService {
    // You must use the public key belonging to your publisher account
    public String getPublicKey() {
        return "APP_PUBLIC_KEY";
    }

    // You should also modify this salt
    public byte[] getSALT() {
        return ObbConstant.SALT;
    }

    public String getAlarmReceiverClassName() {
        return AlarmReceiver.class.getName();
    }

    /**
     * When the base downloader decides to stop, the SDK's obb controller is told before the result
     * is returned; the stop decision itself is unchanged.
     */
    protected boolean shouldStop(){
    	boolean v = super.shouldStop();
    	if(v){
    		RaldenorSDK.ins().obb.onDownloadStop();
    	}
    	return v;
    }
}
