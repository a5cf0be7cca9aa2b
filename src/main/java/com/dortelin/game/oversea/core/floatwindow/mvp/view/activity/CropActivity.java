/*
 * Shows a picked photo in a crop view, then saves the cropped part as a JPEG and hands its path
 * back to the caller. onCreate decodes the image at reduced size, from the shared
 * PhotoPickUtils.photoUri on API 26 and later or from the "path" extra otherwise. Tapping crop
 * runs saveCompressedBitmap and returns the absolute file path as extra "path" with result code
 * 1000. Tapping cancel finishes with no result set.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dortelin.game.oversea.core.crop.view.CropImageView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.PhotoPickUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity  extends Activity implements View.OnClickListener{

    public CropImageView mCropImageView;
    public String mPath;
    public TextView mCancel;
    public TextView crop;






    /**
     * Decodes at half width and height with 2 bytes per pixel. A 4000x3000 photo becomes
     * 2000x1500, or 6,000,000 bytes instead of 48,000,000 at full size in ARGB_8888. BitmapFactory
     * returns null if the file can't be decoded.
     */
    public final Bitmap loadBitmap(String path) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the header into options and allocates no pixels. The flag must go
        // back to false before the second decode, or that decode returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;

        // bm now has the scaled bitmap
        bm = BitmapFactory.decodeFile(path, options);

        return bm;

    }


    /**
     * 保存压缩后的图片的操作
     * 压缩到指定大小
     */
    public final String saveCompressedBitmap(final Bitmap bmp) throws IOException {
        // Logs the in-memory pixel size in KB, not the encoded size.
        LogUtils.d("压缩前图片大小==" + getBitmapSize(bmp) / 1024);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // The result of the quality-50 pass only decides whether the loop runs. After that, every
        // pass re-encodes starting from quality 90, dropping 10 each time until the data is at
        // most 100 KB. If 10 still does not fit, the next pass asks for quality 0, and the loop
        // stops there even if the data is still too big.
        int quality = 100;
        while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
            baos.reset();//重置baos即清空
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            LogUtils.d("压缩字节流大小==" + baos.toByteArray().length / 1024);
        }
        // The name has one-second resolution, so two saves within the same second resolve to the
        // same file, and FileOutputStream truncates it.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        // This is the app-specific pictures directory on external storage.
        File pictureRoot = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!pictureRoot.exists()) {
            pictureRoot.mkdir();
        }
        File file = new File(pictureRoot, dateFormat.format(date) + ".jpg");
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
        LogUtils.d("压缩后图片大小==" + file.length() / 1024);
        // onClick passes this path back to the caller.
        return file.getAbsolutePath();
    }

    /**
     * Counts bytes of pixel memory, so a 2000x1500 ARGB_4444 bitmap gives 6,000,000.
     */
    public static int getBitmapSize(Bitmap data) {
        return data.getAllocationByteCount();
    }


    @Override
    public void onClick(View view) {
        // The buttons are told apart by view id, so the two ids in the layout must differ.
        if (view.getId() == mCancel.getId()) {
            finish();
        } else if (view.getId() == crop.getId()) {
            Bitmap bitmap = mCropImageView.getCroppedImage();
            //保存并压缩到指定大小
            try {
                String path = saveCompressedBitmap(bitmap);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                // The caller reads result code 1000 and the "path" extra. If saving throws
                // IOException, the exception is printed and the activity stays open with no
                // result.
                setResult(1000, intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourcesUtils.getLayoutID("shyx_dialog_crop", this));
        // mPath is read only on the pre-API-26 branch below.
        mPath = getIntent().getStringExtra("path");
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        mCropImageView = findViewById(ResourcesUtils.getID("tr_img", this));
        mCancel = findViewById(ResourcesUtils.getID("tr_cancel", this));
        crop = findViewById(ResourcesUtils.getID("tr_crop", this));
        int version = Build.VERSION.SDK_INT;
        LogUtils.d("Build.VERSION.SDK_INT ==" + version);

        // On API 26 and later, PhotoPickUtils.photoUri must be set before this activity starts.
        // Any exception is printed and the crop view is left without an image.
        if (version >= Build.VERSION_CODES.O) {
            try {
                LogUtils.d("PhotoUtils.uriImage ==" + PhotoPickUtils.photoUri.toString());
                Bitmap bitmap = loadBitmapFromUri(PhotoPickUtils.photoUri);
                mCropImageView.setImageBitmap(bitmap);

            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap = loadBitmap(mPath);
            mCropImageView.setImageBitmap(bitmap);
        }


        mCancel.setOnClickListener(this);
        crop.setOnClickListener(this);

    }

    /**
     * Works like loadBitmap, but opens the URI twice through the content resolver because the
     * bounds pass consumes the first stream.
     */
    public final Bitmap loadBitmapFromUri(Uri uri)throws Exception{
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(
                getContentResolver().openInputStream(uri), null, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;

        // bm now has the scaled bitmap
        bm = BitmapFactory.decodeStream(
                getContentResolver().openInputStream(uri), null, options);

        return bm;

    }
}
