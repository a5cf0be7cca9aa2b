/*
 * Shows the generated account, the password and the app name. After the first layout pass it
 * requests an image or storage permission under the screenshot request code, so that
 * PermissionResultCallback can capture the dialog and then start the countdown. The dialog shares
 * secondsLeft, enterButton and countdownTimer with CountdownTimer, which updates the label and
 * calls dismiss. Dismissing, whether by the button or the timer, stops the timer and may show
 * notices. Stopping unregisters the permission callback.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talriria.sdk.oversea.core.base.BaseDialog;
import com.talriria.sdk.oversea.core.common.entity.LoginDate;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.manager.NoticeManager;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.permission.PermissionManager;
import com.talriria.sdk.oversea.core.permission.PermissionRequestCode;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

public final class OneKeyDialog extends BaseDialog<OneKeyDialog> {

    /**
     * Seconds shown in the enter button label. CountdownTimer decrements it on each tick, and it
     * is never reset, so the dialog counts down only once.
     */
    public int secondsLeft = 5;
    /**
     * Created once per dialog and registered under the screenshot request code in onCreateView,
     * before the permission request is made.
     */
    public final PermissionResultCallback permissionCallback = new PermissionResultCallback(this);
    public View rootView;
    public BaseTitleView titleView;
    public TextView gameNameView;
    public TextView accountView;
    public TextView passwordView;
    public Button enterButton;
    /**
     * Set to null by dismiss after it is cancelled and never recreated. A second dismiss, from a
     * click after the timer has finished, skips the cancel.
     */
    public CountdownTimer countdownTimer = new CountdownTimer(this);

    public OneKeyDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("tling_sdk_dialog_onekey",
                mContext), null
        );
        titleView = rootView.findViewById(ResourcesUtils.getID("tr_title", mContext));
        gameNameView = rootView.findViewById(ResourcesUtils.getID("tr_game_name", mActivity));
        accountView = rootView.findViewById(ResourcesUtils.getID("tr_account", mActivity));
        passwordView = rootView.findViewById(ResourcesUtils.getID("tr_passowrd", mActivity));
        enterButton = rootView.findViewById(ResourcesUtils.getID("tr_enter_game", mActivity));

        enterButton.setOnClickListener(this);
        // The first label includes secondsLeft, so it reads as the entering text followed by (5)
        // before any tick.
        enterButton.setText(ResourcesUtils.getString("tling_sdk_entering_game", mActivity) + "("+secondsLeft+")");

        // Login data must already be set in UserManager. The account and password are read once
        // here, so later changes are not shown.
        LoginDate loginDate = UserManager.getInstance().loginData;
        String account = loginDate.getAccount();
        String password = loginDate.getPwd();

        accountView.setText(ResourcesUtils.getString("tling_sdk_account", mActivity) + ":" + account);
        passwordView.setText(ResourcesUtils.getString("tling_sdk_password", mActivity) + ":" + password);
        // The game name is the application label resolved through the package manager, not a
        // string resource.
        gameNameView.setText(mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()));

        // 注册权限回调
        PermissionManager.getInstance().registerPermissionCallback(
                PermissionRequestCode.ScreenShot.toRequestCode(),
                permissionCallback);

        // 等到控件初始化完成后 申请权限并截图
        accountView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.d("zzz  addOnGlobalLayoutListener  --");
                // From API 33, broad storage permissions give way to media permissions. Below 33
                // WRITE_EXTERNAL_STORAGE is requested, and from 33 READ_MEDIA_IMAGES.
                if (Build.VERSION.SDK_INT < 33) {
                    PermissionManager.getInstance().requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCode.ScreenShot.toRequestCode());
                } else {
                    PermissionManager.getInstance().requestPermissions(mActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PermissionRequestCode.ScreenShot.toRequestCode());
                }
                // The listener removes itself, so the request is made only on the first layout
                // pass. Without this, every relayout would request the permission again.
                accountView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftShow(false);
        titleView.setLogoShow(true);
    }

    @Override
    public void dismiss() {
        // The null check lets dismiss run more than once, from the timer's onFinish and from a
        // click, without touching a timer that is already cancelled.
        if(countdownTimer!=null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Notices are shown only when pageSize equals 3. Any other value closes the dialog without
        // them.
        if (SDKConfiguration.pageSize == 3) {
            /***
             * 显示公告
             */
            NoticeManager.getInstance().showNotice();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The enter button is the only view given this listener, so a click ends the countdown
        // early.
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called with no request code, as the counterpart of the registration made in
        // onCreateView.
        PermissionManager.getInstance().unRegisterPermissionCallback();
    }

    @Override
    public void show() {
        // The width is set after super.show(), once the window exists. It is 80% of the screen
        // width in portrait and 50% otherwise, so a 1080-pixel-wide portrait screen gives 864.
        super.show();
        Activity theme = mActivity;
        Configuration configuration = theme.getResources().getConfiguration();
        int ori = configuration.orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (ORIENTATION_PORTRAIT == ori) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8F);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5F);
        }
        getWindow().setAttributes(params);
    }



}
