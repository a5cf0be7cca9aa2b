/*
 * Shows a supplied bitmap in a plain Dialog with a cancel icon, sizing the window so its height
 * follows the bitmap's aspect ratio. Tapping the image opens its url through an external VIEW
 * intent when one is set; tapping cancel closes the dialog. The constructor casts the context to
 * Activity, so an Activity context is required. onCreate builds the view before binding listeners,
 * because bindListeners uses the views that createView finds.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

/**
 * Description:显示公告图片界面
 */
public class NoticeImageDialog extends Dialog {

    public Context context;
    public ImageView cancelImage;//取消
    public ImageView contentImage;
    public Bitmap bitmap;
    public Activity activity;
    public String url;

    public NoticeImageDialog(Context context, Bitmap bitmap , String url) {
        // The theme is looked up by resource name, so the style must exist under that name.
        super(context, ResourcesUtils.getStyleID("shyx_activity_dialog_theme", context));
        this.bitmap = bitmap;
        this.url = url;
        this.context = context;
        activity = (Activity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(createView());
        bindListeners();
    }

    @Override
    public void show() {
        // The window attributes are changed only after super.show; the bitmap must be non-null
        // because its size is read here.
        super.show();
        LogUtils.d("mBitmap.getWidth() -->" + bitmap.getWidth());
        LogUtils.d("mBitmap.getHeight() -->" + bitmap.getHeight());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int orientation = activity.getResources().getConfiguration().orientation;
        // Width over height: a 1000 by 500 bitmap gives 2.0, so a 900-pixel-wide window becomes
        // 450 pixels high.
        float rate = bitmap.getWidth() * 1f / bitmap.getHeight();
        if(Configuration.ORIENTATION_PORTRAIT == orientation){
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9f);
            layoutParams.height = (int) (layoutParams.width / rate);// 按照比例显示高度
        }else{
            // Landscape takes 90% of screen height, not width, as the window width.
            layoutParams.width = (int) (ScreenUtils.getScreenHeight(context) * 0.9f);
            // As in portrait, height follows the new width and the image's aspect ratio.
            layoutParams.height = (int) (layoutParams.width / rate);
        }
        LogUtils.d("layoutParams.width -->" + layoutParams.width);
        LogUtils.d("layoutParams.height -->" + layoutParams.height);
        getWindow().setAttributes(layoutParams);
    }

    public View createView(){
        View view = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_activity_notice_dialog", context), null);
        cancelImage = (ImageView) view.findViewById(ResourcesUtils.getID("cancel", context));
        contentImage = (ImageView) view.findViewById(ResourcesUtils.getID("content", context));
        contentImage.setImageBitmap(bitmap);
        return view;
    }


    public void bindListeners(){
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal text "null" is treated like an empty url, so tapping the image then
                // does nothing.
                if(!TextUtils.isEmpty(url) && !"null".equals(url)){
                    Intent intent=new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        // Any result is delivered to the activity's onActivityResult under request
                        // code 1234.
                        activity.startActivityForResult(intent, 1234);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device can open this link.
                    }
                }

            }
        });
    }

}
