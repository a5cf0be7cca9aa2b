/*
 * Image manager that holds a file callback. Its constructor creates a handler that decodes the
 * file path carried by each message with what 1 into a bitmap for that callback.
 */
package com.talriria.sdk.oversea.core.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talriria.sdk.oversea.core.api.TSdkFileCallback;

/**
 * <p>描述：图片管理</p>
 */
public final class FileManager {

    public TSdkFileCallback callback;

    /**
     * 文件管理器单例
     */
    public static FileManager instance;

    public FileManager() {
        // 收到图片路径后解码并回调
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    String path = (String) msg.obj;
                    // A null or empty path is ignored. decodeFile can still return null for a file
                    // it cannot read, and that null is passed on to the callback.
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                       if (callback!=null){
                           callback.onLoad(bitmap, 1, "get success");
                       }
                    }
                }
            }
        };
    }


}
