/*
 * Saves bitmaps as PNG screenshots to shared storage and resolves content URIs to file paths.
 * Below API 26, saveScreenshot writes into an app folder under external storage and registers the
 * file with MediaStore. From API 26 it inserts a DCIM row in MediaStore, and writeScreenshotToUri
 * fills that row and also writes a timestamped copy into the DCIM directory. The static URI
 * helpers query the _data column of a content provider, choosing the table by the URI's authority.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.config.TSdkCore;

import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.MediaFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotHelper {
    public static ScreenshotHelper instance;
    public Activity activity;
    public final String folderName = "hkarkgame";

    public ScreenshotHelper() {

    }

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static ScreenshotHelper getInstance() {
        synchronized (ScreenshotHelper.class) {
            if (instance == null) {
                instance = new ScreenshotHelper();
            }
            return instance;
        }
    }

    /**
     * Creates only the last folder level with mkdir and returns the path with a trailing
     * separator, so callers append a file name directly.
     */
    public final String getAppDirPath() {
        File file = new File(getExternalRootPath() + File.separator + folderName);
        if (!file.exists()) {
            file.mkdir();
        }
        return getExternalRootPath() + File.separator + folderName + File.separator;
    }

    public final String getExternalRootPath() {
        // Ensures the external storage root exists and returns its absolute path; a failure to
        // create it is printed and the path is returned anyway.
        File externalStorageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!externalStorageFile.exists() || externalStorageFile.isDirectory()) {
                externalStorageFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return externalStorageFile.getAbsolutePath();
    }

    public File getAppFile(String fileName) {
        // Returns null when storage is not mounted; an existing file is returned as is, otherwise
        // an empty one is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果SD卡存在
            if(!TextUtils.isEmpty(fileName)){
                try {
                    String filePath = getAppDirPath() + fileName;
                    File file = new File(filePath);
                    //如果存在这个文件就返回该文件
                    if (file.exists()) {
                        return file;
                    } else {
                        file.createNewFile();
                    }
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return null;
        }
        // Reached for an empty name or when creating the file throws, giving a File with an empty
        // path rather than null.
        return new File("");
    }




    /**
     * 获取公共 DCIM 目录路径，外部存储不可用时返回缓存目录路径
     */
    public static String getPicturesDirPath(Context context) {
        String recAudioPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            recAudioPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            Log.i("swl", "recAudioPath1 = " + recAudioPath);
        } else {
            recAudioPath = context.getCacheDir().getPath();
            Log.i("swl", "recAudioPath2 = " + recAudioPath);
        }
        return recAudioPath;
    }


    /**
     * Reads the _data column of the URI itself, with no selection.
     */
    public static String getContentPath(Context context, Uri fileUri) {
        return getDataColumn(context, fileUri, null, null);
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * Returns the _data value of the first row, or null when the query yields no cursor or no rows
     * or throws, including when the column is absent.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }
        return null;
    }



    // 获取根据uri，获取文件真实的地址
    public static String getRealPathFromUri(Context context, Uri uri) {
        String path = null;
        // Document URIs are resolved by provider. A media document id such as "image:42" yields
        // row id "42" in the external images table. A downloads document id that is not a number
        // (a prefixed id such as "msf:42") leaves the path null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Will return "image:x*"
                // Split at colon, use second item in the array
                String id = wholeID.split(":")[1];
                // where id is equal to
                String sel = MediaStore.Images.Media._ID + "=?";
                path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel, new String[]{id});
            } else if (isDownloadsDocument(uri)) {
                // Return the path in Download directory
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content URI is queried directly and a file URI yields its path; any other
            // scheme, or a document from another provider, leaves the path null.
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Places the file in the DCIM path, or in the cache directory when storage is not mounted,
     * creating the folder and an empty file if absent; an existing file is returned unchanged and
     * creation errors propagate as IOException.
     */
    public static File createFileInPictures(Context context, String appName, String fileName) throws IOException {
        String folderPath = getPicturesDirPath(context) + "/" ;
        File folder = new File(folderPath);

        // 判断文件夹是否存在，不存在则创建
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // 创建文件
        File outputFile = new File(folderPath, fileName);
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        return outputFile;
    }

    /**
     * 获取保存文件的地址
     *
     * @param context 上下文
     * @param uri     通过Intent拿到的图片Uri
     * @return 真实的文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    public void saveScreenshot(Activity activity,String fileName,Bitmap bitmap) {
        // Below API 26 the bitmap is written as a PNG to the screenShot folder under the app
        // directory and then registered with MediaStore through insertImage; nothing is written
        // when storage is not mounted.
        if (Build.VERSION.SDK_INT < 26) {
            Log.e("turing", "uri >>> null ,sdk_version:" + Build.VERSION.SDK_INT);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //如果SD卡存在
                File file = new File(getAppDirPath() + File.separator + "screenShot");
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    String filePath = getAppDirPath() + File.separator + "screenShot" + File.separator + fileName;
                    File screenshotFile = new File(filePath);
                    if (!screenshotFile.exists()) {
                        screenshotFile.createNewFile();
                    }

                    OutputStream outputStream = new FileOutputStream(screenshotFile);
                    // Quality 100 has no effect here because PNG is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    LogUtils.d("screenshot success");
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), screenshotFile.getAbsolutePath(), fileName, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return;
        }

        LogUtils.d("添加文件");
        // The new row is named fileName and placed under the DCIM relative path; it is inserted
        // through TSdkCore's activity, not the activity argument.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        Uri uri = TSdkCore.getInstance().activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            Log.e("turing", "uri >>>" + uri.toString() + ",path:" + uri.getPath());
        }
        // A null uri from the insert is passed on, and writeScreenshotToUri then returns without
        // writing anything.
        writeScreenshotToUri(activity, uri, fileName, bitmap);
    }

    public void writeScreenshotToUri(Activity activity, Uri uri,String fileName,Bitmap bitmap) {
        if (uri == null) {
            return;
        }

        LogUtils.d( "写入文件");
        try {
            // First writes a separate copy named by epoch seconds (12345 ms gives "12.png") into
            // the DCIM path and hands it to MediaFileUtils.addToGallery; its IOException is caught
            // here, so the URI write below still runs.
            File file = createFileInPictures(activity, getAppName(activity), System.currentTimeMillis() / 1000 + ".png");
            OutputStream fileStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
            fileStream.close();
            MediaFileUtils.addToGallery(activity, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentResolver contentResolver = TSdkCore.getInstance().activity.getContentResolver();
        try {
            // Streams the same bitmap as PNG into the row that saveScreenshot created, then calls
            // insertImage with the URI's path; any failure is logged as a failed screenshot.
            OutputStream outputStream = contentResolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            MediaStore.Images.Media.insertImage(TSdkCore.getInstance().activity.getContentResolver(), uri.getPath(), fileName, null);
            LogUtils.d("写入成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d( "screenshot fail");
        }
    }



    /**
     * 获取当前app的名称
     */
    public static String getAppName(Context context) {
        // Returns the label from the app's ApplicationInfo, or an empty string if the package info
        // cannot be found.
        String appName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            appName = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

}
