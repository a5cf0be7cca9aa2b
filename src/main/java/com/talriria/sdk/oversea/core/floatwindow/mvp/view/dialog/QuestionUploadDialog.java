/*
 * Shows a form for filing a question with a title, a type, a description and up to three images,
 * and submits it through a ServicePresenter. Tapping an image slot registers result handlers for a
 * picked item and a camera capture, then requests storage or media and camera permissions. After a
 * grant, permissionCallback calls PhotoUtils.dialog, and the chosen image is compressed into a
 * JPEG stored in that slot's imageFile field. Submission needs role data and a non-empty title and
 * description. The submitting flag blocks repeat taps until onFail or onSubmitSuccess clears it;
 * success also starts message polling and closes the dialog.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.callback.Callback;
import com.talriria.sdk.oversea.core.callback.RequestCodeOffset;
import com.talriria.sdk.oversea.core.callback.TLCallbackManager;
import com.talriria.sdk.oversea.core.common.entity.QuestionData;
import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.common.entity.ServiceData;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.ServicePresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.DeviceIdUtil;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.http.callback.ApiCallback;
import com.talriria.sdk.oversea.core.http.entity.ResponseDate;
import com.talriria.sdk.oversea.core.manager.FloatWindowManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.permission.PermissionCallback;
import com.talriria.sdk.oversea.core.permission.PermissionManager;
import com.talriria.sdk.oversea.core.permission.PermissionRequestCode;
import com.talriria.sdk.oversea.core.permission.PermissionSettingDialog;
import com.talriria.sdk.oversea.core.permission.PermissionWrapper;
import com.talriria.sdk.oversea.core.utils.AppUtils;
import com.talriria.sdk.oversea.core.utils.FileUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.PhotoUtils;
import com.talriria.sdk.oversea.core.utils.PollingUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;
import com.talriria.sdk.oversea.core.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ServiceContract.View. The list, content, reply and comment callbacks are empty, so
 * only submit results change this UI.
 */
public final class QuestionUploadDialog extends BaseDialog<QuestionUploadDialog> implements ServiceContract.View {
    public ServiceContract.Presenter presenter;
    public BaseTitleView titleView;
    public EditText titleInput;
    public EditText areaInput;
    public EditText nameInput;
    public EditText descInput;
    public ProgressBar progressBar;

    public ImageView picView1;
    public ImageView picView2;
    public ImageView picView3;
    public Button submitButton;
    public RadioGroup typeGroup;
    public OnSubmitListener listener;
    /**
     * Compressed JPEGs for the three image slots. Each stays null until a pick succeeds and is
     * passed to submitQue as is, null included.
     */
    public File imageFile1;
    public File imageFile2;
    public File imageFile3;
    /**
     * 1-based index of the checked type radio button. It starts at 1 and keeps its last value when
     * no button is checked at submit time.
     */
    public int selectedType = 1;
    /**
     * Guards against double submission. It is true from the presenter call until onFail or
     * onSubmitSuccess runs.
     */
    public boolean submitting =false;
    /**
     * Request code handed to PhotoUtils.dialog once the upload permissions are granted.
     */
    public final int uploadRequestCode = RequestCodeOffset.UpLoadImg.toRequestCode();

    public QuestionUploadDialog(Activity context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("zzz onCreate");
        presenter = new ServicePresenter(mActivity, this);
        // Binds permissionCallback to the UpLoadImage request code; onStop unregisters it, so
        // permission results reach this dialog only between those two calls.
        PermissionManager.getInstance().registerPermissionCallback(PermissionRequestCode.UpLoadImage.toRequestCode(), permissionCallback);
    }

    @Override
    public View onCreateView() {
        LogUtils.d("zzz onCreateView");
        // Views are found by resource name through ResourcesUtils. Every field assigned here stays
        // null until this runs, and setUiBeforeShow and onClick depend on them.
        View mView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_question",mContext), null);
        titleView = mView.findViewById(ResourcesUtils.getID("tr_title",mContext));
        titleInput = mView.findViewById(ResourcesUtils.getID("input_title",mContext));
        areaInput = mView.findViewById(ResourcesUtils.getID("input_area",mContext));
        nameInput = mView.findViewById(ResourcesUtils.getID("input_name",mContext));
        descInput = mView.findViewById(ResourcesUtils.getID("input_desc", mContext));
        picView1 = mView.findViewById(ResourcesUtils.getID("pic1",mContext));
        picView2 = mView.findViewById(ResourcesUtils.getID("pic2", mContext));
        picView3 = mView.findViewById(ResourcesUtils.getID("pic3",mContext));
        submitButton = mView.findViewById(ResourcesUtils.getID("submit",mContext));
        typeGroup = mView.findViewById(ResourcesUtils.getID("type_group",mContext));
        progressBar =mView.findViewById(ResourcesUtils.getID("progress",mContext));
        return mView;
    }

    @Override
    public void onStart() {
        LogUtils.d("zzz onStart");
        super.onStart();
    }

    @Override
    public void show() {
        super.show();
        LogUtils.d("zzz onshow");
        // Portrait uses fractions of the screen: a 1080 x 2340 px screen gives an 864 x 1170 px
        // window. Landscape uses a fixed 480 x 260 dp.
        int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
        WindowManager.LayoutParams wm = getWindow().getAttributes();
        //竖屏
        if (Configuration.ORIENTATION_PORTRAIT == ori) {
            wm.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            wm.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);

        } else {
            //横屏
            wm.width = SizeUtils.dp2px(480);
            wm.height = SizeUtils.dp2px(260);
        }
        getWindow().setAttributes(wm);

    }

    @Override
    public void setPresenter(Object presenter) {
        // The argument is cast without a check, so anything that is not a
        // ServiceContract.Presenter throws ClassCastException.
        this.presenter = (ServiceContract.Presenter)presenter;
    }

    @Override
    public void onServiceList(ArrayList<ServiceData> list) {

    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("zzz onStop()");
        PermissionManager.getInstance().unRegisterPermissionCallback();
    }


    /**
     * Writes a JPEG copy of the image at path and re-compresses it with quality lowered by 10
     * while the file exceeds 614400 bytes. It deletes the file at path.getPath() when one exists.
     * Example: quality 100 gives 900 KB, so it recurses at 90 on that file; if that pass gives 500
     * KB, it is returned and the 900 KB copy is deleted.
     */
    public File compress(Uri path, int quality) throws FileNotFoundException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        String SavePath = null;
        File fileDir = null;

        LogUtils.d("Build.VERSION.SDK_INT -->" + Build.VERSION.SDK_INT);

        // From API 26 the output goes to the app's external files dir under Media; below that, to
        // the shared DCIM/Camera folder.
        if (Build.VERSION.SDK_INT >= 26) {
            SavePath = mActivity.getExternalFilesDir("") + File.separator + "Media" + File.separator;

        } else {
            SavePath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera"
                    + File.separator;

        }
        fileDir = new File(SavePath);

        if (!fileDir.exists()) {
            fileDir.mkdirs();// 创建文件夹
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        //把Uri -> Bitmap
        int inSampleSize = 1;
        // Down-sampling runs only once quality has reached 0 or below. A bounds-only decode reads
        // the size, then inSampleSize doubles until half the size fits 800 x 400. Example: 3200 x
        // 1600 has halves of 1600 x 800; at a sample size of 2 these become 800 x 400, so decoding
        // uses 2.
        if (quality <= 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(path), null, options);
            // Reset so the next decode returns real pixels rather than only bounds.
            options.inJustDecodeBounds = false;
            int bitWidth = options.outWidth;
            int bitHeight = options.outHeight;
            if (bitWidth > 800 || bitHeight > 400) {
                final int halfW = bitWidth / 2;
                final int halfH = bitHeight / 2;
                while (halfW / inSampleSize > 800 || halfH / inSampleSize > 400) {
                    inSampleSize *= 2;
                }
            }
        }
        options.inSampleSize = inSampleSize;
        Log.d("lkj", "compress path -->" + path);
        // A fresh input stream is opened for the full decode, separate from the bounds pass.
        Bitmap b = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(path), null, options);

        // Negative qualities from deep recursion are clamped to 0, the lowest value
        // Bitmap.compress accepts.
        b.compress(Bitmap.CompressFormat.JPEG, Math.max(quality, 0), baos);

        File compressFile = null;
        try {
            // Each pass writes a new file named with the current time in milliseconds.
            compressFile = new File(fileDir, "tling_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(compressFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("lkj", "compressFile is finish -->" + FileUtils.getFileSize(compressFile));
        // 继续压缩，如果压缩后的图片大小仍然大于需要的大小，继续压缩

        FileUtils.getFileSize(compressFile);

        // 60 * 1024 * 10 = 614400 bytes. A larger result is compressed again, starting from the
        // file just written.
        if (compressFile.length() > 60 * 1024 * 10) {
            // The nested pass deletes its own input, which is the file this pass just wrote, so
            // only the last JPEG survives.
            compressFile=compress(Uri.fromFile(compressFile), quality - 10);
            //删除压缩临时文件
            File tempFile = new File(path.getPath());
            if (tempFile.exists()){
                tempFile.delete();
            }
            return compressFile;

        }
        // The input is deleted only if its URI path names an existing file.
        File tempFile = new File(path.getPath());
        if (tempFile.exists()){
            tempFile.delete();

        }
        return compressFile;
    }

    /**
     * Registers result handlers for codes 1002 and 1001 that fill slot index (1 to 3) and its
     * ImageView, then requests permissions. The chooser opens only from permissionCallback after a
     * grant.
     */
    public void getPic(final int index, final ImageView img) {
        LogUtils.d("Build.VERSION.SDK_INT -->" + Build.VERSION.SDK_INT);

        TLCallbackManager.getInstance().registerCallbackImpl(1002, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // A null intent is ignored. A null data URI returns false and leaves the slot
                // unchanged.
                if (data != null) {
                    //设置图片地址
                    Uri avatarUri = data.getData();
                    LogUtils.d("相册uri ->" + avatarUri);
                    if (avatarUri == null) {
                        return false;
                    }
                    String imagePath;
                    Bitmap bitmap = null;
                    // On API 26 and up, the path comes from the MediaStore DATA column and the
                    // preview from getBitmap. Below that, both come from the PhotoUtils path and a
                    // file decode.
                    if (Build.VERSION.SDK_INT >= 26) {
                        //根据uri得到图片的真实路径
                        imagePath = getRealPathFromUri(mActivity, avatarUri);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), avatarUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        imagePath = PhotoUtils.getPathFromUri(mActivity, avatarUri);
                        bitmap = BitmapFactory.decodeFile(imagePath);
                    }

                    LogUtils.d("相册path ->" + imagePath);
                    if (bitmap != null) {
                        img.setImageBitmap(bitmap);
                    }
                    // The path is only checked for being non-empty, because compression reads from
                    // the URI. Starting at quality 100, down-sampling begins only after ten
                    // re-compressions bring the quality to 0.
                    if (!TextUtils.isEmpty(imagePath)) {
                        File imageFile = null;
                        try {
                            imageFile = compress(avatarUri, 100);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // An index outside 1 to 3 still compresses the image but stores it in no
                        // field.
                        if (index == 1)
                            imageFile1 = imageFile;
                        else if (index == 2)
                            imageFile2 = imageFile;
                        else if (index == 3)
                            imageFile3 = imageFile;
                    }

                }

                return true;
            }
        });

        TLCallbackManager.getInstance().registerCallbackImpl(1001, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // The camera result carries no data. The image is read from PhotoUtils.cameraUri,
                // and on older APIs its path comes from PhotoUtils.cameraPath.
                if (resultCode == Activity.RESULT_OK) {
                    //直接获取到拍摄的图片，不需要data传递
                    LogUtils.d("相机uri ->" + PhotoUtils.cameraUri);
                    if (PhotoUtils.cameraUri == null) {
                        return false;
                    }
                    String imagePath;
                    Bitmap bitmap = null;
                    if (Build.VERSION.SDK_INT >= 26) {
                        //相机根据uri得到图片的真实路径
                        imagePath = getRealPathFromUri(mActivity, PhotoUtils.cameraUri);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), PhotoUtils.cameraUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        imagePath = PhotoUtils.cameraPath;
                        bitmap = BitmapFactory.decodeFile(imagePath);
                    }

                    LogUtils.d("相机path ->" + imagePath);
                    if (bitmap != null) {
                        img.setImageBitmap(bitmap);
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        File imageFile = null;
                        try {
                            imageFile = compress(PhotoUtils.cameraUri, 100);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (index == 1)
                            imageFile1 = imageFile;
                        else if (index == 2)
                            imageFile2 = imageFile;
                        else if (index == 3)
                            imageFile3 = imageFile;
                    }

                }
                return true;
            }
        });

        // API 33 and up ask for READ_MEDIA_IMAGES instead of WRITE_EXTERNAL_STORAGE; CAMERA is
        // requested on every version. The result arrives through permissionCallback.
        if (Build.VERSION.SDK_INT < 33) {
            PermissionManager.getInstance().requestPermissions(
                    mActivity,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    PermissionRequestCode.UpLoadImage.toRequestCode()
            );
        } else {
            PermissionManager.getInstance().requestPermissions(
                    mActivity,
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA},
                    PermissionRequestCode.UpLoadImage.toRequestCode()
            );
        }
    }

    //根据Uri获取文件真实路径
    private String getRealPathFromUri(Context context, Uri contentUri) {
        // Returns the DATA column of the first row that the query returns for contentUri. The
        // finally block closes the cursor on every path, including exceptions.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void setUiBeforeShow() {
        // The title bar's left button closes the dialog.
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(this);

        // When role data exists, area and name are filled in and locked. Submission reads both
        // values from RoleData, not from these fields.
        RoleData data = UserManager.getInstance().getRoleData();
        if (null != data) {
            areaInput.setText(data.getAreaName());
            nameInput.setText(data.getName());
            areaInput.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
            nameInput.setTextColor(ResourcesUtils.getColor("tling_sdk_color_black_bg", mContext));
            areaInput.setEnabled(false);
            nameInput.setEnabled(false);
        } else {
            areaInput.setEnabled(true);
            nameInput.setEnabled(true);
        }


        // All three image slots and the submit button share this dialog's onClick.
        picView1.setOnClickListener(this);
        picView2.setOnClickListener(this);
        picView3.setOnClickListener(this);
    }

    @Override
    public void onContent(QuestionData data) {

    }

    @Override
    public void onFinish() {

    }
    /**
     * Receives results for the UpLoadImage request code. A full grant calls PhotoUtils.dialog with
     * uploadRequestCode.
     */
    public final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionsAllGranted() {
            LogUtils.d("zzz同意权限--");
            //同意权限
            PhotoUtils.dialog(mActivity, uploadRequestCode, "");
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> deniedPermissions, boolean hasForeverDenied) {
            LogUtils.d("zzz 内存或相机权限被禁止,导致无法上传图片,请跳转到设置处理");
            // Only a permanent denial leads to the settings dialog; an ordinary denial just shows
            // a toast.
            if (hasForeverDenied) {
                final Activity activity = mActivity;

                ArrayList<PermissionWrapper> noGrantedPermissions = new ArrayList<>();
                // Each matching denied entry adds one wrapper. Read-storage and media entries map
                // to a WRITE_EXTERNAL_STORAGE wrapper and CAMERA to a camera wrapper, so denying
                // both media images and video adds two storage wrappers.
                for (String permission : deniedPermissions) {
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                            || permission.equals(Manifest.permission.READ_MEDIA_IMAGES)
                            || permission.equals(Manifest.permission.READ_MEDIA_VIDEO)) {
                        noGrantedPermissions.add(new PermissionWrapper(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                ResourcesUtils.getString("tling_sdk_permission_storage_desc2", getContext()),
                                ResourcesUtils.getString("tling_sdk_permission_storage_usage", getContext()),
                                true));
                    }


                    if (permission.equals(Manifest.permission.CAMERA)) {
                        noGrantedPermissions.add(new PermissionWrapper(
                                Manifest.permission.CAMERA,
                                String.format(ResourcesUtils.getString("tling_sdk_permission_camera_desc", getContext()), AppUtils.getAppName()),
                                ResourcesUtils.getString("tling_sdk_permission_camera_usage", getContext()),
                                true));
                    }


                }
                //从设置页面返回后重新申请权限
                TLCallbackManager.getInstance().registerCallbackImpl(
                        PermissionManager.RC_SETTING_PERMISSION,
                        new PermissionRetryCallback(PermissionRequestCode.ScreenShot.toRequestCode(), activity, noGrantedPermissions));
                //跳转到设置页面设置权限
                final PermissionSettingDialog settingDialog = new PermissionSettingDialog(
                        activity,
                        noGrantedPermissions,
                        PermissionManager.RC_SETTING_PERMISSION,
                        new PermissionSettingListener(QuestionUploadDialog.this)
                );

                // The retry callback is registered on RC_SETTING_PERMISSION before this dialog
                // shows, so returning from settings re-requests the wrapped permissions. Refusing
                // runs PermissionSettingListener's toast.
                settingDialog.show();
                return;
            }
            ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_permission_denied_tip2", mContext));
        }
    };
    @Override
    public void onFail(String msg) {
        // Hiding the progress bar here and in onSubmitSuccess undoes the visible state set when
        // the submit began.
        submitting =false;
        progressBar.setVisibility(View.GONE);
        ToastUtils.showLong(msg);
    }

    @Override
    public void onSubmitSuccess(String successMsg) {
        submitting =false;
        progressBar.setVisibility(View.GONE);
        ToastUtils.showLong(successMsg);
        // The listener is optional; a null listener is skipped.
        if(null!=listener)
            listener.onSubmitSuccess(successMsg);
        // Polling task 1 refreshes messages. A ret of 1 marks new messages, 10 stops the polling
        // and clears the mark, and any other value clears the mark while polling continues.
        PollingUtils.getInstance().addRunnable(1, new Runnable() {//轮询所有消息
            public void run() {
                UserManager.getInstance().onFreshMsg(new ApiCallback() {
                    public void onFailure(Throwable th) {
                    }

                    public void onSuccess(int i, ResponseDate responseDate) {
                        if (responseDate.getRet() == 1) {
                            FloatWindowManager.getInstance(mActivity).refreshMsg(true);
                        } else if (responseDate.getRet() == 10) {
                            PollingUtils.getInstance().removeRunnable(1);
                            FloatWindowManager.getInstance(mActivity).refreshMsg(false);
                        } else {
                            //提示获取消息失败
                            FloatWindowManager.getInstance(mActivity).refreshMsg(false);

                        }

                    }
                });

            }
        });
        dismiss();
    }

    @Override
    public void onReplySuccess() {

    }

    @Override
    public void onReplyFail(String msg) {

    }


    @Override
    public void onCommentSuccess() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.d("zzz onDismiss");
    }

    @Override
    public void cancel() {
        super.cancel();
        LogUtils.d("zzz onCancel");

    }



    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            if(submitting)
                return;
            RoleData roleData=UserManager.getInstance().getRoleData();
            // Submission needs role data with a non-zero sid and a non-empty role id. Otherwise
            // only the service tip toast appears.
            if(null!=roleData&&roleData.getSid()!=0&&!TextUtils.isEmpty(roleData.getRoleId())){
                if(TextUtils.isEmpty(titleInput.getText().toString())){
                    ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_q_title_null", mContext));
                    return;
                }
                if(TextUtils.isEmpty(descInput.getText().toString())){
                    ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_q_desc_null", mContext));
                    return;
                }

                // Every child is cast to RadioButton, so the group must hold only radio buttons.
                // With the third one checked, selectedType becomes 3 and is sent as "3".
                for (int i=0;i<typeGroup.getChildCount();i++){
                    RadioButton button= (RadioButton) typeGroup.getChildAt(i);
                    if (button.isChecked()){
                        selectedType=i+1;
                    }
                }
                DeviceIdUtil util=new DeviceIdUtil(mActivity);
                submitting =true;
                progressBar.setVisibility(View.VISIBLE);
                // The first argument is the current time in milliseconds as a string. An image
                // file is null for any slot that has no picked image.
                presenter.submitQue(""+System.currentTimeMillis(),util.getKeyId(),titleInput.getText().toString(),""+ selectedType,roleData.getName(),roleData.getAreaName(),descInput.getText().toString(),imageFile1,imageFile2,imageFile3);

            }else{
                ToastUtils.showLong(ResourcesUtils.getString("tling_sdk_service_tip", mContext));

            }
        }else if (v.getId() == picView1.getId()) {
            // Each slot passes its 1-based index so the result lands in the matching imageFile
            // field.
            getPic(1,picView1);

        }else if (v.getId() == picView2.getId()) {
            getPic(2,picView2);

        }else if (v.getId() == picView3.getId()) {
            getPic(3,picView3);

        }
    }

    /**
     * Lets the host react to a successful submit before the dialog dismisses itself.
     */
    public interface OnSubmitListener {
        void onSubmitSuccess(String successMsg);
    }

}
