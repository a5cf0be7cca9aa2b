/*
 * Shows a bitmap in a themed dialog with a close image and a tappable picture, wired in onCreate
 * to the ActivityNoticeDialog$1 and $2 listeners. show then resizes the window so the picture
 * fills 90 percent of the screen width in portrait, or 90 percent of the height in landscape. The
 * other side is derived from the bitmap's aspect ratio.
 */
package com.talriria.sdk.oversea.core.floatwindow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

public final class ActivityNoticeDialog extends Dialog {
    public final Bitmap bitmap;

    public final String url;

    public final Context context;

    public final Activity activity;

    /**
     * The Activity is kept both as a Context, for inflating and resources, and as an Activity, for
     * starting the link intent and reading the orientation.
     */
    public ActivityNoticeDialog(Activity context, Bitmap bitmap, String url) {
        super(context, ResourcesUtils.getStyleID("tling_sdk_activity_dialog_theme", context));
        this.bitmap = bitmap;
        this.url = url;
        this.context = context;
        this.activity = context;
    }

    /**弹框内点X时触发**/
    public ImageView cancelImage;
    /**放活动图片**/
    public ImageView contentImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("tling_sdk_activity_notice_dialog", context), null);

        cancelImage = (ImageView)view.findViewById(ResourcesUtils.getID("cancel", context));
        contentImage = (ImageView)view.findViewById(ResourcesUtils.getID("content", context));
        contentImage.setImageBitmap(bitmap);
        setContentView(view);
        cancelImage.setOnClickListener(new ActivityNoticeDialog$1(this));
        contentImage.setOnClickListener(new ActivityNoticeDialog$2(this));
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on first display, so the layout exists before the window is
        // resized below.
        super.show();
        LogUtils.d("mBitmap.getWidth() -->" + bitmap.getWidth());
        LogUtils.d("mBitmap.getHeight() -->" + bitmap.getHeight());


        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();


        int orientation = activity.getResources().getConfiguration().orientation;
        // The float cast avoids integer division; a 1200 by 800 bitmap gives 1.5.
        float aspectRatio = bitmap.getWidth()/ (float)bitmap.getHeight();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            float ratio = 0.9f;
            layoutParams.width = (int)(ScreenUtils.getScreenWidth(context) * ratio);
            // Example: a portrait screen width of 1080 gives a width of 972 and a height of 972 /
            // 1.5 = 648.
            layoutParams.height = (int)(layoutParams.width / aspectRatio);
        }else{
            layoutParams.height = (int)(ScreenUtils.getScreenHeight(context) * 0.9f);
            // Example: a landscape screen height of 1080 gives a height of 972 and a width of 972
            // * 1.5 = 1458.
            layoutParams.width = (int)(layoutParams.height * aspectRatio);
        }
        LogUtils.d("layoutParams.width -->" + layoutParams.width);
        LogUtils.d("layoutParams.height -->" + layoutParams.height);
        getWindow().setAttributes(layoutParams);
    }
}
