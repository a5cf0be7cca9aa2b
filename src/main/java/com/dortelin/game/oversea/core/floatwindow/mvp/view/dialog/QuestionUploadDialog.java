/*
 * Shows a dialog where the player files a support question with a title, category, description and
 * up to three pictures, then hands the form to a presenter for upload. Tapping a picture registers
 * camera and album result callbacks with CallbackManager and then requests storage and camera
 * permissions. When they are granted, permissionCallback opens the pick dialog, and the returned
 * picture is previewed, written out as a JPEG file and stored in the matching imageFile slot.
 * Submitting validates the role and text fields, then raises the submitting flag and progress bar,
 * which onSubmitSuccess or onFail reset. The presenter and permission callback are set up in
 * onCreate, and the permission callback is released in onStop.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog;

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

import com.dortelin.game.oversea.core.base.BaseDialog;
import com.dortelin.game.oversea.core.callback.Callback;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.callback.RequestCodeOffset;
import com.dortelin.game.oversea.core.common.entity.QuestionData;
import com.dortelin.game.oversea.core.common.entity.RoleData;
import com.dortelin.game.oversea.core.common.entity.ServiceData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.ServiceContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.http.callback.ApiCallback;
import com.dortelin.game.oversea.core.http.entity.ResponseDate;
import com.dortelin.game.oversea.core.permission.PermissionCallback;
import com.dortelin.game.oversea.core.permission.PermissionManager;
import com.dortelin.game.oversea.core.permission.PermissionRequestCode;
import com.dortelin.game.oversea.core.permission.PermissionSettingDialog;
import com.dortelin.game.oversea.core.permission.PermissionWrapper;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;
import com.dortelin.game.oversea.core.utils.ToastUtils;
import com.dortelin.game.oversea.core.utils.AppUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.FileUtils;
import com.dortelin.game.oversea.core.utils.PhotoPickUtils;
import com.dortelin.game.oversea.core.utils.TaskPollingUtils;

import app.account2.AccountManager;
import app.account2.FloatWindowManager;
import app.presenter.ServicePresenter;
import app.util.DeviceIdStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ServiceContract.View so the presenter reports results back here; of those callbacks
 * only onSubmitSuccess and onFail do any work in this dialog.
 */
public class QuestionUploadDialog extends BaseDialog<QuestionUploadDialog> implements ServiceContract.View {

    public BaseTitleView titleView;
    /**
     * areaInput and nameInput are filled and locked when a role exists, but the submit path sends
     * the role's area and name rather than the text in these fields.
     */
    public EditText titleInput, areaInput, nameInput, descInput;
    /**
     * Each picture view is both a tap target and the preview for its slot: pic1 feeds imageFile1,
     * pic2 feeds imageFile2, pic3 feeds imageFile3.
     */
    public ImageView pic1, pic2, pic3;

    public RadioGroup typeGroup;
    public ProgressBar progressBar;
    public Button submitButton;

    /**
     * Holds the 1-based index of the checked radio button and is recomputed at each submit; if no
     * button is checked it keeps its previous value, starting at 1.
     */
    public int selectType = 1;//问题类型
    /**
     * Each slot stays null until a pick yields a resolvable path, and is passed to submitQue as
     * is, so a null slot means no picture for that position; a later pick into the same slot
     * replaces it.
     */
    public File imageFile1, imageFile2, imageFile3;
    /**
     * Blocks a second submit while one is in flight; only onSubmitSuccess and onFail clear it.
     */
    public boolean submitting = false;

    public UpdateListener updateListener;
    public ServiceContract.Presenter presenter;
    /**
     * Passed to PhotoPickUtils.showPickDialog as the request code for the pick dialog; computed
     * once per dialog instance.
     */
    public final int uploadRequestCode = RequestCodeOffset.UpLoadImg.toRequestCode();

    /**
     * Registered in onCreate under the UpLoadImage request code, which pickImage and the settings
     * re-request both use, so every permission outcome for picture upload arrives here.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionsAllGranted() {
            LogUtils.d("zzz同意权限--");
            // The camera and album result callbacks are registered in pickImage before the
            // permission request, so they are already in place when the pick dialog opens.
            PhotoPickUtils.showPickDialog(mActivity, uploadRequestCode);
        }

        @Override
        public void onPermissionsDenied(
                int requestCode,
                List<String> deniedPermissions,
                boolean isNeverAsk) {
            LogUtils.d("zzz 内存或相机权限被禁止,导致无法上传图片,请跳转到设置处理");
            // When the user has chosen not to be asked again, a normal request cannot show a
            // prompt, so the denied permissions are listed in a dialog that leads to the system
            // settings.
            if (isNeverAsk) {
                ArrayList<PermissionWrapper> wrappers = new ArrayList<>();
                for (String permission : deniedPermissions) {
                    // Any of the storage or read-media permissions is listed as a single storage
                    // entry with WRITE_EXTERNAL_STORAGE. If more than one of them was denied, that
                    // entry is added more than once.
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                            permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)||
                            permission.equals(Manifest.permission.READ_MEDIA_IMAGES)||
                            permission.equals(Manifest.permission.READ_MEDIA_VIDEO)) {
                        wrappers.add(
                                new PermissionWrapper(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        ResourcesUtils.getString("shyx_permission_storage_desc2",
                                                getContext()),
                                        ResourcesUtils.getString("shyx_permission_storage_usage",
                                                getContext()),
                                        true));
                    }
                    // The camera description is a format string filled with the app name.
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        wrappers.add(
                                new PermissionWrapper(
                                        Manifest.permission.CAMERA,
                                        String.format(
                                                ResourcesUtils.getString(
                                                        "shyx_permission_camera_desc",
                                                        getContext()),
                                                AppUtils.getAppName()),
                                        ResourcesUtils.getString("shyx_permission_camera_usage",
                                                getContext()),
                                        true));
                    }
                }
                // The UpLoadImage request code is passed on so that the re-request made after
                // returning from settings reports back to this same callback.
                showPermissionSettingDialog(
                        mActivity,
                        wrappers,
                        PermissionRequestCode.UpLoadImage.toRequestCode());
            } else {
                // On a plain denial only a toast is shown; tapping a picture again runs pickImage
                // and asks once more.
                ToastUtils.showLong(
                        ResourcesUtils.getString("shyx_permission_denied_tip2", mContext));
            }
        }
    };


    /**
     * 显示权限说明 Dialog
     *
     * @param activity 上下文
     * @param permissions 申请的权限
     * @param requestCode 权限申请对应的请求码
     */
    public final void showPermissionSettingDialog(
            Activity activity, ArrayList<PermissionWrapper> permissions, int requestCode) {
        // Registers the settings-return handler before the dialog is shown, so that when the user
        // comes back from the settings screen, every listed permission is requested again under
        // the original request code. For example, storage and camera wrappers give permission2Req
        // = {WRITE_EXTERNAL_STORAGE, CAMERA}, and a storage entry added twice appears twice.
        CallbackManager.getInstance()
                .registerCallbackImpl(
                        PermissionManager.RC_SETTING_PERMISSION,
                        new Callback() {
                            @Override
                            public boolean onActivityResult(int resultCode, Intent data) {
                                int size = permissions.size();
                                String[] permission2Req = new String[size];
                                for (int i = 0; i < size; i++) {
                                    permission2Req[i] = permissions.get(i).getPermission();
                                }
                                PermissionManager.getInstance()
                                        .requestPermissions(activity, permission2Req, requestCode);
                                return true;
                            }
                        });
        // PermissionSettingDialog is given RC_SETTING_PERMISSION, the same code the handler above
        // is registered under; if the user refuses there, only a toast follows.
        new PermissionSettingDialog(
                activity,
                permissions,
                PermissionManager.RC_SETTING_PERMISSION,
                new PermissionSettingDialog.Listener() {
                    @Override
                    public void onRefuse() {
                        ToastUtils.showLong(
                                ResourcesUtils.getString(
                                        "shyx_permission_denied_tip2", mContext));
                    }
                })
                .show();
    }

    public QuestionUploadDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        LogUtils.d("zzz onCreateView");
        // Views are looked up by resource name through ResourcesUtils, so the names here must
        // match the ids in the inflated layout. The fields set here are used by setUiBeforeShow
        // and onClick.
        View view =
                LayoutInflater.from(mContext)
                        .inflate(ResourcesUtils.getLayoutID("shyx_dialog_question", mContext), null);
        titleView = (BaseTitleView) view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        titleInput =
                (EditText) view.findViewById(ResourcesUtils.getID("input_title", mContext));
        areaInput = (EditText) view.findViewById(ResourcesUtils.getID("input_area", mContext));
        nameInput = (EditText) view.findViewById(ResourcesUtils.getID("input_name", mContext));
        descInput = (EditText) view.findViewById(ResourcesUtils.getID("input_desc", mContext));

        pic1 = (ImageView) view.findViewById(ResourcesUtils.getID("pic1", mContext));
        pic2 = (ImageView) view.findViewById(ResourcesUtils.getID("pic2", mContext));
        pic3 = (ImageView) view.findViewById(ResourcesUtils.getID("pic3", mContext));

        submitButton =
                (Button) view.findViewById(ResourcesUtils.getID("submit", mContext));
        typeGroup =
                (RadioGroup) view.findViewById(ResourcesUtils.getID("type_group", mContext));
        progressBar = (ProgressBar) view.findViewById(ResourcesUtils.getID("progress", mContext));

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The title's left button closes the dialog. The dialog is the click listener for the
        // submit button and all three pictures, and onClick tells them apart by view id.
        titleView.setLeftShow(true);
        titleView.setLeftButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        submitButton.setOnClickListener(this);
        // With a role, area and name come from the role and are locked, drawn with the black
        // colour resource. Without one they stay editable, but a submit is refused anyway until a
        // role exists.
        RoleData rd = AccountManager.getInstance().getRoleData();
        if (rd != null) {
            areaInput.setText(rd.getAreaName());
            nameInput.setText(rd.getName());
            areaInput.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
            nameInput.setTextColor(ResourcesUtils.getColor("shyx_color_black_bg", mContext));
            areaInput.setEnabled(false);
            nameInput.setEnabled(false);
        } else {
            areaInput.setEnabled(true);
            nameInput.setEnabled(true);
        }
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        LogUtils.d("zzz onshow");
        // Sizing runs after super.show so the window's attributes exist. Portrait uses screen
        // fractions, for example 1080 x 2340 px gives 918 x 1170 px; landscape uses a fixed 480 x
        // 260 dp.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            p.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
            p.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5f);
        } else {
            p.width = SizeUtils.dp2px(480);
            p.height = SizeUtils.dp2px(260);
        }
        // The edited attributes take effect only when written back to the window.
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            // A tap during a pending upload is ignored, so the same question is not sent twice.
            if (submitting) {
                return;
            }
            final RoleData rd = AccountManager.getInstance().getRoleData();
            // A submit needs a role with a nonzero sid and a non-empty role id; otherwise a toast
            // is shown and nothing is sent.
            if (rd == null || rd.getSid() == 0 || TextUtils.isEmpty(rd.getRoleId())) {
                ToastUtils.showLong(ResourcesUtils.getString("shyx_service_tip", mContext));
                return;
            }
            // Only title and description are checked here, because area and name are taken from
            // the role, which was checked above.
            if (TextUtils.isEmpty(titleInput.getText().toString())) {
                ToastUtils.showLong(ResourcesUtils.getString("shyx_q_title_null", mContext));
                return;
            }
            if (TextUtils.isEmpty(descInput.getText().toString())) {
                ToastUtils.showLong(ResourcesUtils.getString("shyx_q_desc_null", mContext));
                return;
            }
            // Every child of typeGroup is cast to RadioButton. If the third button is checked,
            // selectType becomes 3.
            for (int i = 0; i < typeGroup.getChildCount(); i++) {
                RadioButton btn = (RadioButton) typeGroup.getChildAt(i);
                if (btn.isChecked()) {
                    selectType = i + 1;
                }
            }
            final DeviceIdStore did = new DeviceIdStore(mActivity);
            // The flag and progress bar are set before the presenter call, so a tap during the
            // upload returns early.
            submitting = true;
            progressBar.setVisibility(View.VISIBLE);

            // Arguments in order: the current time in milliseconds as a string, the device id, the
            // title, the type as a string, the role name, the role area, the description and the
            // three picture slots, any of which may be null.
            presenter.submitQue(
                    System.currentTimeMillis() + "",
                    did.getDeviceId(),
                    titleInput.getText().toString(),
                    selectType + "",
                    rd.getName(),
                    rd.getAreaName(),
                    descInput.getText().toString(),
                    imageFile1,
                    imageFile2,
                    imageFile3);
        } else if (v.getId() == pic1.getId()) {
            // The number passed selects which imageFile slot the picked picture fills.
            pickImage(1, pic1);
        } else if (v.getId() == pic2.getId()) {
            pickImage(2, pic2);
        } else if (v.getId() == pic3.getId()) {
            pickImage(3, pic3);
        }
    }

    @Override
    public void setPresenter(ServiceContract.Presenter presenter) {
        // Called from onCreate with a ServicePresenter, so the presenter exists before the submit
        // button can be tapped.
        this.presenter = presenter;
    }

    @Override
    public void onSubmitSuccess(String msg) {
        // Resets the submit state, shows the server message, notifies the listener, schedules a
        // message refresh and closes the dialog, in that order.
        submitting = false;
        progressBar.setVisibility(View.GONE);
        ToastUtils.showLong(msg);
        if (updateListener != null) {
            updateListener.onUpdate();
        }
        // The task is added under id 1 and goes on running after the dialog is dismissed. Each run
        // refreshes messages and sets whether the float window is enabled from the response's ret
        // value; failures are ignored.
        TaskPollingUtils.getInstance()
                .addTask(
                        1,
                        new Runnable() {
                            @Override
                            public void run() {
                                AccountManager.getInstance()
                                        .refreshMessages(
                                                new ApiCallback() {
                                                    @Override
                                                    public void onSuccess(
                                                            int id, ResponseDate date) {
                                                        // ret 1 enables the float window, ret 10 stops
                                                        // polling and disables it, and any other value
                                                        // disables it while polling continues.
                                                        if (date.getRet() == 1) {
                                                            FloatWindowManager.getInstance(
                                                                            mActivity)
                                                                    .setEnabled(true);
                                                        } else if (date.getRet() == 10) {
                                                            // Removing task 1 stops further refreshes, so ret 10
                                                            // ends the polling started above.
                                                            TaskPollingUtils.getInstance()
                                                                    .removeTask(1);
                                                            FloatWindowManager.getInstance(
                                                                            mActivity)
                                                                    .setEnabled(false);
                                                        } else {
                                                            FloatWindowManager.getInstance(
                                                                            mActivity)
                                                                    .setEnabled(false);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t) {}
                                                });
                            }
                        });

        // Dismissal comes last, after the listener has been notified and the task added.
        dismiss();
    }

    @Override
    public void onFail(String msg) {
        // Clears the flag and progress bar so the user can retry; the entered text and chosen
        // pictures are kept.
        submitting = false;
        progressBar.setVisibility(View.GONE);
        ToastUtils.showLong(msg);
    }

    @Override
    public void onFinish() {}

    @Override
    public void onReplySuccess() {}

    @Override
    public void onReplyFail(String msg) {}

    @Override
    public void onCommentSuccess() {}

    @Override
    public void onServiceList(ArrayList<ServiceData> list) {}

    @Override
    public void onContent(QuestionData data) {}

    /**
     * Invoked once per successful submission, before the dialog is dismissed.
     */
    public interface UpdateListener {
        void onUpdate();
    }

    @Override
    public void onStart() {
        LogUtils.d("zzz onStart");
        super.onStart();
    }

    @Override
    public void cancel() {
        super.cancel();
        LogUtils.d("zzz onCancel");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.d("zzz onDismiss");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("zzz onCreate");
        // Sets up the presenter and registers the permission callback under UpLoadImage, the
        // request code both pickImage and the settings re-request use.
        setPresenter(new ServicePresenter(mActivity, this));
        PermissionManager.getInstance()
                .registerPermissionCallback(
                        PermissionRequestCode.UpLoadImage.toRequestCode(), permissionCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("zzz onStop()");
        // Pairs with the registration in onCreate.
        PermissionManager.getInstance().unRegisterPermissionCallback();
    }

    public void setUpdateListener(UpdateListener l) {
        updateListener = l;
    }

    /**
     * Each call registers both the camera and album callbacks again, capturing this slot's type
     * and view, so whichever result arrives fills the slot of the most recent tap. It then
     * requests permissions; on a full grant, permissionCallback opens the pick dialog. Below API
     * 33 it asks for WRITE_EXTERNAL_STORAGE and CAMERA, and from API 33 for READ_MEDIA_IMAGES and
     * CAMERA.
     */
    public void pickImage(final int type, final ImageView imageView) {
        int sdkInt = Build.VERSION.SDK_INT;
        LogUtils.d("Build.VERSION.SDK_INT -->" + sdkInt);
        CallbackManager.getInstance()
                .registerCallbackImpl(
                        PhotoPickUtils.REQUEST_CAMERA,
                        new Callback() {
                            @Override
                            public boolean onActivityResult(int resultCode, Intent data) {
                                // The camera result is used only on RESULT_OK. The capture
                                // location comes from the static PhotoPickUtils.photoUri, and a
                                // null uri returns false.
                                if (resultCode == Activity.RESULT_OK) {
                                    LogUtils.d("相机uri ->" + PhotoPickUtils.photoUri);
                                    if (PhotoPickUtils.photoUri == null) return false;
                                    Bitmap bitmap = null;
                                    File file = null;
                                    String realPath = null;
                                    // From API 26 the path comes from a MediaStore DATA query and
                                    // the bitmap from the content resolver; below API 26 the file
                                    // at PhotoPickUtils.currentPhotoPath is decoded directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        realPath = getPathFromUri(mActivity, PhotoPickUtils.photoUri);
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), PhotoPickUtils.photoUri);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        realPath = PhotoPickUtils.currentPhotoPath;
                                        bitmap = BitmapFactory.decodeFile(PhotoPickUtils.currentPhotoPath);
                                    }
                                    LogUtils.d("相机path ->" + realPath);
                                    // The preview is updated whenever a bitmap was decoded, even
                                    // if the file step below is skipped or fails.
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                    // An empty path leaves the slot unchanged. Compression reads
                                    // the uri, not the path, and begins at quality 100; if it
                                    // throws FileNotFoundException, the slot is set to null.
                                    if (!TextUtils.isEmpty(realPath)) {
                                        try {
                                            file = compressImage(PhotoPickUtils.photoUri, 100);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // A type other than 1, 2 or 3 discards the file.
                                        if (type == 1) {
                                            imageFile1 = file;
                                        } else if (type == 2) {
                                            imageFile2 = file;
                                        } else if (type == 3) {
                                            imageFile3 = file;
                                        }
                                    }
                                }
                                return true;
                            }
                        });
        CallbackManager.getInstance()
                .registerCallbackImpl(
                        PhotoPickUtils.REQUEST_ALBUM,
                        new Callback() {
                            @Override
                            public boolean onActivityResult(int resultCode, Intent data) {
                                // The album result does not check resultCode; a null Intent, for
                                // example when the user cancels, is ignored, and a null uri
                                // returns false.
                                if (data != null) {
                                    Uri uri = data.getData();
                                    LogUtils.d("相册uri ->" + uri);
                                    if (uri == null) return false;
                                    Bitmap bitmap = null;
                                    File file = null;
                                    String realPath = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        realPath = getPathFromUri(mActivity, uri);
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Below API 26 the path is resolved by
                                        // PhotoPickUtils.getRealPath, and that file is decoded for
                                        // the preview.
                                        realPath = PhotoPickUtils.getRealPath(mActivity, uri);
                                        bitmap = BitmapFactory.decodeFile(realPath);
                                    }
                                    LogUtils.d("相册path ->" + realPath);
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                    if (!TextUtils.isEmpty(realPath)) {
                                        try {
                                            file = compressImage(uri, 100);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        if (type == 1) {
                                            imageFile1 = file;
                                        } else if (type == 2) {
                                            imageFile2 = file;
                                        } else if (type == 3) {
                                            imageFile3 = file;
                                        }
                                    }
                                }
                                return true;
                            }
                        });

        // TIRAMISU is API 33, where media reads use READ_MEDIA_IMAGES instead of external storage
        // permissions.
        if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
            PermissionManager.getInstance()
                    .requestPermissions(
                            mActivity,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                            },
                            PermissionRequestCode.UpLoadImage.toRequestCode());
        }else{
            PermissionManager.getInstance()
                    .requestPermissions(
                            mActivity,
                            new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA
                            },
                            PermissionRequestCode.UpLoadImage.toRequestCode());
        }
    }

    /**
     * Decodes the uri, writes it as a JPEG at the given quality into a media folder, and retries
     * from the written file at quality minus 10 while the result is over 600 KB (614400 bytes).
     * Each call then deletes any file at its input uri's path. Example: at 100 the output A is 900
     * KB, so it recurses on A at 90, producing B at 500 KB; that inner call deletes A and returns
     * B, and the outer call deletes the file at the original uri's path if one exists.
     */
    public File compressImage(Uri uri, int quality) throws FileNotFoundException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int sdkInt = Build.VERSION.SDK_INT;
        LogUtils.d("Build.VERSION.SDK_INT -->" + sdkInt);
        // From API 26 the folder is under the app's own external files directory, in Media; older
        // versions use DCIM/Camera on shared external storage.
        String folderName =
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ? mActivity.getExternalFilesDir("") + File.separator + "Media" + File.separator
                        : Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File folder = new File(folderName);
        // The folder is created on first use.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Quality 0 is reached after ten size retries from 100 (100, 90, ..., 0). At 0 or below,
        // the bounds are read first and the bitmap is decoded downsampled toward 800 x 400; above
        // 0 it is decoded at full size.
        if (quality <= 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, 800, 400);
        } else {
            options.inSampleSize = 1;
        }

        Log.d("lkj", "compress path -->" + uri);
        // A second stream is opened here because the bounds pass above used up its own stream.
        Bitmap bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, options);
        // 压缩位图
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(quality, 0), baos);
        FileOutputStream fos = null;
        File compressFile = null;
        try {
            // The name carries the current time in milliseconds, so each attempt writes a new file
            // rather than overwriting the input.
            compressFile = new File(folder, "shyx_" + System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(compressFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("lkj", "compressFile is finish -->" + FileUtils.getFileSize(compressFile));
        FileUtils.getFileSize(compressFile);
        int imgSize = 600 * 1024;
        // The output's length in bytes decides whether another attempt at lower quality is made.
        if (compressFile.length() > imgSize) {
            compressFile = compressImage(Uri.fromFile(compressFile), quality - 10);
            //删除没有压缩前文件
            File noCompressFile = new File(uri.getPath());
            if (noCompressFile.exists()) {
                noCompressFile.delete();
            }
        } else {
            //删除没有压缩前文件
            File noCompressFile = new File(uri.getPath());
            if (noCompressFile.exists()) {
                noCompressFile.delete();
            }
        }
        return compressFile;
    }

    /**
     * Queries the MediaStore DATA column for the uri and returns the first row's value, closing
     * the cursor in finally. getColumnIndexOrThrow throws IllegalArgumentException if the column
     * is absent. The callers use the result only to decide whether to compress.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Doubles the sample size while half the image, divided by it, still exceeds the requested
     * size, so the result is a power of two. Example: 4000 x 3000 against 800 x 400 gives halves
     * of 2000 x 1500; 1 and 2 still exceed the bounds, and 4 gives 500 x 375, so it returns 4 and
     * the image decodes at 1000 x 750. An image already within both bounds gives 1.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            while (halfWidth / inSampleSize > reqWidth || halfHeight / inSampleSize > reqHeight) {
                inSampleSize <<= 1;
            }
        }
        return inSampleSize;
    }
}
