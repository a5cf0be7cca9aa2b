/*
 * Handles the choice in a two-option photo dialog: option 0 opens the image picker, and any other
 * option launches the camera. Results return to the activity's onActivityResult with request code
 * 1002 for the picker and 1001 for the camera. Before the camera starts, PhotoUtils' static
 * imageUri (and, below Android O, imageFile and imagePath) are filled, so the result handling can
 * find the captured image there.
 */
package com.talriria.sdk.oversea.core.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

public final class PhotoUtils$1 implements DialogInterface.OnClickListener {
        public final Activity activity;

        public PhotoUtils$1(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 1002);
            } else {
                try {
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On Android O and later an empty row is inserted into MediaStore, on
                        // external storage when it is mounted and on internal storage otherwise,
                        // and that row's content URI becomes the camera's output target.
                        PhotoUtils.imageUri = activity.getContentResolver().insert(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
                    } else {
                        // Older versions write to an app-owned file and expose it through
                        // FileProvider with the authority package name plus ".fileprovider";
                        // getUriForFile throws unless a provider with that authority is declared
                        // for the app.
                        PhotoUtils.imageFile = PhotoUtils.createImageFile(activity);
                        if (PhotoUtils.imageFile != null) {
                            PhotoUtils.imagePath = PhotoUtils.imageFile.getAbsolutePath();
                            String packageName;
                            synchronized (PhotoUtils.class) {
                                try {
                                    packageName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    packageName = null;
                                }
                            }
                            PhotoUtils.imageUri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", PhotoUtils.imageFile);
                        }
                    }
                    // The camera is started only when a target URI exists; the write grant lets
                    // the camera app store the photo at that URI.
                    if (PhotoUtils.imageUri != null) {
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, PhotoUtils.imageUri);
                        intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivityForResult(intent2, 1001);
                    }
                    Log.i("TAG", "onClick: "+PhotoUtils.imagePath+"---------" + activity.getPackageName() + ".provider");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while preparing the target clears imagePath and shows the
                    // exception message as a short toast.
                    PhotoUtils.imagePath = "";
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }
    }
