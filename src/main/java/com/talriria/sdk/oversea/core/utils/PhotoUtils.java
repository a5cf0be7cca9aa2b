/*
 * Holds shared state for one photo capture and turns content and file URIs into file system paths.
 * imageUri, imagePath and imageFile are static and are written by the dialog listener before the
 * camera starts, so only one capture target exists at a time. getRealPathFromUri picks a query by
 * URI kind and hands it to queryDataColumn, which reads the media DATA column.
 */
package com.talriria.sdk.oversea.core.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PhotoUtils {

    public static Uri imageUri;
    public static String imagePath;
    public static File imageFile;

    /**
     * Returns a File in the app's external Pictures directory, named by the current time in the
     * pattern yyyyMMdd_HHmmss with no extension; the file itself is not created here. Returns null
     * when the storage holding that location is not mounted.
     */
    public static File createImageFile(Activity activity) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File image = new File(storageDir, timeStamp);
        String state = EnvironmentCompat.getStorageState(image);//判断存储是否已挂载
        if (Environment.MEDIA_MOUNTED.equals(state)) {//已挂载
            return image;
        }
        return null;
    }

    /**
     * 通过Uri获取真实路径
     *
     * @param activity 当前Activity
     * @param uri      uri
     * @return 真实路径
     */
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        // Document URIs from other providers, and schemes other than content and file, fall
        // through and return null.
        String path = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, e.g. "image:42" gives "42", which
                // is matched against the images table's _ID.
                String id = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                path = queryDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                return path;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // A numeric download id is appended to the public downloads URI; a non-numeric
                    // id makes Long.valueOf throw, and the original URI is queried instead.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    path = queryDataColumn(activity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = queryDataColumn(activity, uri, null, null);
                }
                return path;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(activity, uri, null, null);
            return path;
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return path;
    }

    /**
     * 通过Uri获取真实路径的辅助方法
     *
     * @param activity      Activity
     * @param uri           uri
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @return 真实路径
     */
    public static String queryDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        // Returns the DATA column of the first matching row, or null when the cursor is null or
        // empty, the column is missing or the query throws; the cursor is closed in every case.
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return path;
    }
}
