/*
 * Lets an Activity get a picture from the gallery or the camera, crop it, re-encode it and turn
 * content or document Uris into file paths. showPickDialog starts a gallery pick (REQUEST_ALBUM)
 * or a camera capture (REQUEST_CAMERA), and for the camera it first stores the capture target in
 * the static photoUri, and below API 26 also in photoFile and currentPhotoPath. cropImage reads
 * those fields for camera results, stores its own output location in the static cropUri and starts
 * the crop activity with REQUEST_CROP, so a result handler can read cropUri once the crop returns.
 * The path helpers map document ids to MediaStore or Downloads rows and read their DATA column.
 * Because the state is static, a new pick or crop overwrites the targets of the previous one.
 */
package com.dortelin.game.oversea.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择图片工具类
 */
public class PhotoPickUtils {

    /**
     * Request codes passed to startActivityForResult; whatever handles the results must compare
     * against these same values, and since the fields are not final, reassigning one changes both
     * sides.
     */
    public static int REQUEST_CAMERA = 1001;
    public static int REQUEST_ALBUM = 1002;
    public static int REQUEST_CROP = 1003;

    /**
     * Camera capture target: below API 26 showPickDialog sets all three of these fields, while
     * from API 26 it assigns only photoUri.
     */
    public static String currentPhotoPath;
    public static File photoFile;
    public static Uri photoUri;

    public static String lastPath;
    public static Uri lastUri;

    /**
     * Output location of the most recent crop request, assigned in cropImage just before the crop
     * activity starts.
     */
    public static Uri cropUri;


    /**
     * Delegates to insertImageUri, so the result can be null when the MediaStore insert fails.
     */
    public static Uri createMediaStoreImageUri(Context mContext) {
        return insertImageUri(mContext);
    }

    /**
     * Delegates to createPictureFile; a null result means the storage is not mounted.
     */
    public static File createImageFile(Context mContext) throws IOException {
        return createPictureFile(mContext);
    }

    /**
     * Reads the DATA column of fileUri without a filter; null when there is no row or the query
     * throws.
     */
    public static String getImagePath(Context mContext, Uri fileUri) {
        return queryDataColumn(mContext, fileUri, null, null);
    }

    /**
     * Inserts an empty row into the MediaStore image table and returns its content Uri, which the
     * camera flow passes as EXTRA_OUTPUT so the capture is written into that entry. The external
     * table is used when external storage is mounted, otherwise the internal one.
     */
    public static Uri insertImageUri(Context mContext) {
        boolean isSDcardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (isSDcardExit) {
            ContentValues values = new ContentValues();
            return mContext.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return mContext.getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }

    }

    //获取包名
    public static synchronized String getPackageName(Context context) {
        // Looks up the context's own package through PackageManager and returns its name, or null
        // if the lookup throws; showPickDialog appends ".fileprovider" to it to build the
        // FileProvider authority.
        String packageName = null;
        try {
            packageName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Handles three cases: a media document id such as "image:42" is split to "42" and matched
     * against _ID in the external image table; a Downloads document id is appended to the
     * public_downloads Uri; and any other content Uri is queried directly. A file Uri returns its
     * path, while other schemes and other document authorities return null.
     */
    public static String resolveDocumentPath(Context mContext, Uri documentUri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(mContext, documentUri)) {
            String docId = DocumentsContract.getDocumentId(documentUri);
            if (isMediaDocument(documentUri)) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                // The id goes in as a bound selection argument, so it is never pasted into the SQL
                // text.
                path = queryDataColumn(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection, selectionArgs);
            } else if (isDownloadsDocument(documentUri)) {
                // Downloads document ids must be numeric here; a non-numeric id leaves path null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = queryDataColumn(mContext, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(documentUri.getScheme())) {
            path = queryDataColumn(mContext, documentUri, null, null);
        } else if ("file".equals(documentUri.getScheme())) {
            path = documentUri.getPath();
        }
        return path;
    }

    /**
     * Builds a File in the app's external Pictures directory, named by the current time in the
     * pattern yyyyMMdd_HHmmss with no extension. Only the File object is made here; nothing is
     * written to disk. It returns null unless that location reports MEDIA_MOUNTED.
     */
    public static File createPictureFile(Context mContext) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File image = new File(storageDir, timeStamp);
        String state = EnvironmentCompat.getStorageState(image);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return image;
        } else {
            return null;
        }

    }


    /**
     * Delegates to resolveDocumentPath.
     */
    public static String getRealPath(Context context, Uri uri) {
        return resolveDocumentPath(context, uri);
    }


    /**
     * Projects only the DATA column and reads it from the first row. Any exception returns null,
     * because path is assigned only after the read succeeds. The finally block closes the cursor
     * on that early return as well.
     */
    public static String queryDataColumn(Context content, Uri uri, String selection,
                                          String[] selectionArgs) {

        String path = null;

        final String column = MediaStore.Images.Media.DATA;

        final String[] projection = {column};

        Cursor cursor = null;

        try {
            cursor = content.getContentResolver()

                    .query(uri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {

                final int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(column_index);
            }
        } catch (Exception ex) {
            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Downloadsprovider
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    //获取扩展存储的路径
    public static String getExternalStoragePath() {
        // Returns the external storage root when it is mounted, otherwise an empty string.
        String SDPath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            SDPath = Environment.getExternalStorageDirectory().toString();
        }
        return SDPath;
    }

    /**
     * The quotes make IMG literal, giving names such as IMG_yyyyMMdd_HHmmss.jpg with the digits
     * filled in; the format uses the default locale.
     */
    public static String createImageFileName() {
        Date d = new Date(System.currentTimeMillis());
        String picDir = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(d);
        return picDir + ".jpg";
    }


    /**
     * 调用系统相机 图片裁剪功能 ，并返回 裁剪过的图片文件地址
     */
    public static void cropImage(Activity activity, Uri uri, boolean isFromCamera) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Starts a 1:1 crop to 192x192 JPEG that is written to cropUri, not returned as a Bitmap.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // These grants let the crop app read the source Uri and write to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // 裁剪框的比例，1：1
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 192);
        intent.putExtra("outputY", 192);

        intent.putExtra("noFaceDetection", true);// 去除人脸检测
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("return-data", false);// 是否将数据保留在Bitmap中返回


        // Gives "shyx_" followed by 14 digits; Locale.CHINA fixes the digit style, and only the
        // album branch uses this name.
        String tmpPath = "shyx_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Camera crops overwrite the camera photo itself (photoFile, or photoUri when no file was
        // created by the camera flow); album crops get a new timestamped file under take_photo.
        if (isFromCamera) {
            cropUri = photoFile != null ? Uri.fromFile(photoFile) : photoUri;
        } else {//相册专用
            File f = new File(Environment.getExternalStorageDirectory() + "/take_photo/",
                    tmpPath + ".jpeg");
            // mkdirs creates the take_photo folder under the external root if it is missing.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            cropUri = Uri.fromFile(f);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);// 输出文件地址
        LogUtils.d("CutUri -->" + cropUri);

        //这个广播的目的就是更新图库
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        localIntent.setData(uri);
        activity.sendBroadcast(localIntent);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Matches resolveDocumentPath for document and content Uris, but it escapes the id into the
     * selection text and returns null for file Uris, which it does not handle.
     */
    public static String getRealPathFromActivity(Activity activity, Uri uri) {
        String imagePath = null;
        // 如果是document类型的 uri, 则通过document id来处理
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 使用':'分割
                String id = documentId.split(":")[1];
                // sqlEscapeString quotes the id, so "42" becomes _id='42'.
                String selection = MediaStore.Images.Media._ID + "=" + DatabaseUtils.sqlEscapeString(id);
                imagePath = getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document id that is not a number leaves imagePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    imagePath = getDataColumn(activity, contentUri, null);
                } catch (NumberFormatException e) {
                    imagePath = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 通过Content schema来处理
            imagePath = getDataColumn(activity, uri, null);
        }
        return imagePath;
    }

    /**
     * Queries every column with no selection arguments and reads DATA from the first row; null
     * when the cursor is null or empty.
     */
    public static String getDataColumn(Activity activity, Uri uri, String selection) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    //根据路径压缩图片
    public static File compressImage(String path) {
        // Re-encodes the image as JPEG at quality 100 into take_photo/shyx_<timestamp>.jpg.
        // Returns null for an empty, missing or undecodable file; a write failure is only logged,
        // and the returned File may not exist.
        File filePic = new File(path);
        // Sizes are logged in whole KB using integer division, so 2500 bytes logs as 2.
        LogUtils.d("解压前图片大小==" + filePic.length() / 1024);
        Bitmap bitmap = BitmapFactory.decodeFile(filePic.getAbsolutePath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (filePic.length() != 0 && bitmap != null) {

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩100表示不压缩，把压缩后的数据存放到baos中

            // The name has one-second resolution, so two calls within the same second write to the
            // same file.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String filePath = format.format(new Date(System.currentTimeMillis()));

            File fileCachePath = new File(Environment.getExternalStorageDirectory() + "/take_photo/");
            if (!fileCachePath.exists()) {
                fileCachePath.mkdirs();
            }

            try {
                FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory()
                        + "/take_photo/", "shyx_" + filePath + ".jpg"));
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Rebuilds the path that was just written; the double slash still resolves to the same
            // file.
            File filePicNew = new File(Environment.getExternalStorageDirectory() + "/take_photo//shyx_" + filePath + ".jpg");

            if (filePicNew.exists()) {
                LogUtils.d("解压后图片大小==" + filePicNew.length() / 1024);
            }
            return filePicNew;
        } else {
            return null;
        }
    }

    /**
     * 选择图片的方式
     * @param mActivity 发起选择的Activity
     * @param requestCode 请求码（未使用）
     */
    public static void showPickDialog(Activity mActivity, int requestCode) {
        // Item 0 opens the gallery and item 1 the camera; the labels are looked up by resource
        // name. requestCode is not used.
        String items[] = {ResourcesUtils.getString("shyx_album", mActivity),
                ResourcesUtils.getString("shyx_camera", mActivity)};
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(ResourcesUtils.getString("shyx_add_pic", mActivity));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//相册
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    String type = "image/*";
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
                    mActivity.startActivityForResult(intent, REQUEST_ALBUM);
                } else {//相机
                    try {
                        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //系统常量， 启动相机的关键
                        //指定开启系统相机的Action

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 the camera writes into a new MediaStore row instead of a
                            // FileProvider file.
                            photoUri = createMediaStoreImageUri(mActivity);
                        } else {
                            try {
                                photoFile = createImageFile(mActivity);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (photoFile != null) {
                                currentPhotoPath = photoFile.getAbsolutePath();
                                // getUriForFile throws IllegalArgumentException when no provider
                                // with this authority is configured, and the outer catch turns
                                // that into a toast.
                                photoUri = FileProvider.getUriForFile(mActivity, getPackageName(mActivity) + ".fileprovider", photoFile);

                            }
                        }
                        // With no target Uri the camera is not started, and the user is not told.
                        if (photoUri != null) {
                            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            mActivity.startActivityForResult(mIntent, REQUEST_CAMERA);
                        }
                        Log.i("TAG", "onClick: " + currentPhotoPath + "---------" + mActivity.getPackageName() + ".provider");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the stored path is cleared and the exception message is
                        // shown as a toast.
                        currentPhotoPath = "";
                        ToastUtils.showShort(e.getMessage());
                    }
                }

            }
        }).create();
        builder.show();
    }

}
