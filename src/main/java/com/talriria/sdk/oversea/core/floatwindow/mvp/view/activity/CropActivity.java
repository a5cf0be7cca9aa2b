/*
 * Shows a photo in a crop view and, when the user confirms, writes the cropped region as a JPEG
 * into the app's external pictures folder. It returns the file's absolute path to the caller under
 * result code 1000 and extra "path". Below Android O the source is the file path passed in the
 * "path" extra. From O on it is the shared PhotoUtils.uriImage read through the content resolver,
 * so that field must be set before this activity starts. Both sources decode at half size before
 * display, and cancel finishes with no result set.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.crop.view.CropImageView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.PhotoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends Activity implements View.OnClickListener {

    public TextView cancelButton;

    public TextView cropButton;

    public CropImageView cropImageView;


    /**
     * File path from the launching intent's "path" extra; only the pre-O branch reads it.
     */
    public String imagePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutID("tling_sdk_dialog_crop",this));
        imagePath = this.getIntent().getStringExtra("path");
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        cropImageView = this.findViewById(ResourcesUtils.getID("tr_img", this));
        cancelButton = this.findViewById(ResourcesUtils.getID("tr_cancel", this));
        cropButton = this.findViewById(ResourcesUtils.getID("tr_crop", this));
        int sdk = Build.VERSION.SDK_INT;
        LogUtils.d("Build.VERSION.SDK_INT =="+sdk);
        // Below API 26 the image is a plain file path. From 26 on it comes from
        // PhotoUtils.uriImage, and any exception there, including a null uri, is only printed and
        // leaves the crop view empty.
        if (sdk < Build.VERSION_CODES.O) {
            openAlbumCrop();
        } else {
            try {
                LogUtils.d("PhotoUtils.uriImage =="+PhotoUtils.uriImage.toString());
                int maxSize =2;
                Uri uri = PhotoUtils.uriImage;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // The bounds pass only fills in the size fields; the real decode below opens a
                // second stream because this one has already been read.
                BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri), null, opts);
                opts.inJustDecodeBounds = false;
                // A fixed sample size of 2 halves each side whatever the measured size, so a
                // 4000x3000 image decodes as 2000x1500.
                opts.inSampleSize =maxSize;
                opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                Bitmap tmp1 = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri),
                        null, opts);

                cropImageView.setImageBitmap(tmp1);// 显示原图
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancelButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
    }

    private void openAlbumCrop() {

        String filePath = imagePath;

        int maxSize =2;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Only measures the file; no pixels are loaded until inJustDecodeBounds is cleared.
        BitmapFactory.decodeFile(filePath, opts);

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = maxSize;

        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap tmp1 = BitmapFactory.decodeFile(filePath,opts);
        cropImageView.setImageBitmap(tmp1);
    }

    public final String saveCrop(Bitmap compress) throws IOException {

        // Logged in KB from the bitmap's allocated memory, not its encoded size.
        int size1 = (int) (compress.getAllocationByteCount() / 1024);
        LogUtils.d("压缩前图片大小=="+size1  );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // The first encode uses quality 50; if that is still over 100 KB, the loop re-encodes at
        // 90, 80 and so on down to 0.
        compress.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // Sizes use integer KB, so anything below 101 KB stops the loop. The loop also stops once
        // quality reaches 0, even if the output is still too big.
        while ((baos.toByteArray().length / 1024 ) > 100 && quality > 0) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            quality -= 10;//每次都减少10
            compress.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            int size = (int) (baos.toByteArray().length/ 1024);
            LogUtils.d("压缩字节流大小=="+size  );
        }


        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        //创建文件
        File dir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Names are timestamped to the second, so two saves in the same second reuse one name and
        // the later write replaces the earlier file.
        File file = new File(dir, dateFormat.format(date) + ".jpg");
        if (!file.exists()) {
            file.createNewFile();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("压缩后图片大小=="+file.length()/1024  );
        return file.getAbsolutePath();
    }

    @Override
    public void onClick(View view) {
        // Cancel closes without calling setResult, so the caller gets the default cancelled result
        // and no path.
        if (view.getId() == cancelButton.getId()) {
            finish();
        } else if (view.getId() == cropButton.getId()) {
            Bitmap compress = cropImageView.getCroppedImage();
            try {
                // If saving throws IOException the activity stays open and no result is set.
                String path = saveCrop(compress);

                Intent it = new Intent();
                it.putExtra("path", path);
                CropActivity.this.setResult(1000, it);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }



}
