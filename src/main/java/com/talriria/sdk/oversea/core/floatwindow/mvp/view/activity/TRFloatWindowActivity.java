/*
 * Hosts one SDK feature page inside a centred floating window whose size depends on orientation;
 * pages include welcome, user info, password change, bind-type choice, a payment web page and a
 * fans web page. onCreate reads the requested TRFunctionViewType from the intent, sizes the
 * window, builds the title bar and progress bar, and adds the matching fragment. It then creates
 * an EmailPresenter and asks it for the mail list, whose answer toggles an unread dot in the
 * title. The current page in mFragment is shared by the title's back button and by back-key
 * handling. The closing paths in exit and onKeyDown reopen the floating ball when the SDK core
 * reports a session.
 */
package com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.talriria.sdk.oversea.core.api.TRFunctionViewType;
import com.talriria.sdk.oversea.core.base.BaseActivity;
import com.talriria.sdk.oversea.core.base.BaseFragment;
import com.talriria.sdk.oversea.core.callback.TLCallbackManager;
import com.talriria.sdk.oversea.core.common.entity.EmailContent;
import com.talriria.sdk.oversea.core.common.entity.EmailData;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.talriria.sdk.oversea.core.floatwindow.mvp.presenter.EmailPresenter;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.dialog.EmailListDialog;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRChangePWDFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRChooseBindTypeFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRUserInfoFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRWebFragment;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.fragment.TRWelcomeFragment;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;

import java.util.ArrayList;

public class TRFloatWindowActivity extends BaseActivity implements EmailContract.View {

    /**
     * Intent extra keys that loadFragmentPage reads for the payment page: URL, user id and order.
     */
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_UID = "uid";
    private static final String TAG = "sam SecondActivity: ";
    public static final String EXTRA_KEY_ORDER = "order";

    /**
     * 显示类型的key
     */
    public static final String EXTRA_FLOW_VIEW_TYPE = "extra_flow_view_type";

    /**
     * Page added at creation; the title's back button and onKeyDown both act on it, so it must be
     * set before either can fire.
     */
    private BaseFragment mFragment;
    private TRFunctionViewType mFunctionViewType;
    private BaseTitleView mTitleView;
    private FrameLayout mFragmentContain;

    private SmileDialog mSmileDialog;
    /**
     * Orientation when the activity was created; onCreate uses it to pick the window size.
     */
    private int mOrientation;
    private ProgressBar mProgressBar;
    private ImageView mEmail;
    private EmailContract.Presenter mPresenter;
    private ImageView mPoint;
    /**
     * True when the last mail list had at least one item with status 0; it decides whether mPoint
     * is shown.
     */
    private boolean hasEmail = false;


    private void initTitle() {
        if (mFunctionViewType == TRFunctionViewType.TRFunctionTypeLogin) {
            mTitleView.setLeftShow(false);
        } else {
            mTitleView.setLeftShow(true);
        }
        mTitleView.setLeftShow(true);
        mTitleView.setLogoShow(true);

        // Back in the title bar is delegated to the current page's back(), not handled by the
        // activity itself.
        mTitleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.back();
            }
        });
        mTitleView.setRightShow(true);
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new list dialog. mPresenter is assigned later in onCreate than
                // initTitle runs, but taps only arrive after onCreate has returned.
                EmailListDialog emailListDialog = new EmailListDialog(TRFloatWindowActivity.this);
                // 邮件列表关闭后重新拉取，以刷新未读提示点
                emailListDialog.dismissListener = new EmailListDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        mPresenter.getEmailList();
                    }
                };
               emailListDialog.show();
            }
        };
        mTitleView.rightButton.setImageDrawable(ResourcesUtils.getDrawable("tling_sdk_email", mTitleView.getContext()));
        mTitleView.rightButton.setOnClickListener(rightListener);
    }

    /**
     * Builds the fragment for mFunctionViewType and adds it without animation. Web pages get a
     * Bundle whose "type" is 2 for payment, with url, order and uid copied from the intent extras,
     * or 1 for the fans page, with SDKConfiguration.fansUrl as the url.
     */
    private void loadFragmentPage() {
        if (TRFunctionViewType.TRFunctionTypeWelcome == mFunctionViewType) {
            TRWelcomeFragment fragment = new TRWelcomeFragment();
            LogUtils.d("sam TRWelcomeFragment newInstance -->"+fragment.hashCode());
            mFragment = fragment;
        } else if (TRFunctionViewType.TRFunctionTypeUserInfo == mFunctionViewType) {
            mFragment = new TRUserInfoFragment();
        } else if (TRFunctionViewType.TRFunctionTypePassWord == mFunctionViewType) {
            mFragment = new TRChangePWDFragment();
        } else if (TRFunctionViewType.TRFunctionTypeChooseBindType == mFunctionViewType) {
            mFragment = new TRChooseBindTypeFragment();
        } else if (TRFunctionViewType.TRFunctionTypeSwitchAccount == mFunctionViewType) {
        } else if (TRFunctionViewType.TRFunctionTypePay == mFunctionViewType) {
            Intent intent = getIntent();
            String url = intent.getStringExtra(EXTRA_KEY_URL);
            String uid = intent.getStringExtra(EXTRA_KEY_UID);
            String order = intent.getStringExtra(EXTRA_KEY_ORDER);
            Bundle data = new Bundle();
            data.putInt("type", 2);
            data.putString("url", url);
            data.putString("order", order);
            data.putString("uid", uid);
            TRWebFragment trFragment = new TRWebFragment();
            trFragment.setArguments(data);
            mFragment = trFragment;

        } else if (TRFunctionViewType.TRFunctionTypeFans == mFunctionViewType) {
            Bundle data = new Bundle();
            data.putInt("type", 1);
            data.putString("url", SDKConfiguration.fansUrl);
            TRWebFragment trFragment = new TRWebFragment();
            trFragment.setArguments(data);
            mFragment = trFragment;
        }
        addFragmentToStackWithoutAnimation(mFragment);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the hosting activity reports it can go back, the key goes to the superclass only
        // while logged in, and otherwise returns false. If it cannot go back, the floating ball is
        // reopened when a session exists, the window finishes, and the event still reaches the
        // superclass at the end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canGoBack = false;
            FragmentActivity activity = mFragment.getActivity();
            if (activity instanceof BaseActivity) {
                canGoBack = ((BaseActivity) activity).canGoBack();
            }
            if (canGoBack) {
                if (!TSdkCore.getInstance().isLogin){
                    return false;
                }
                return super.onKeyDown(keyCode, event);
            }
           if (TSdkCore.getInstance().hasSession) {
               TSdkCore.getInstance().openFloatBallView();
           }
            finish();
        }else {
            LogUtils.d(TAG + "onKeyDown -->" + super.onKeyDown(keyCode, event));
        }



        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setDialogMessage(final String message) {
        // Stores the text on the dialog and sends what=1 to the dialog's own handler; nothing
        // happens if the dialog was never built.
        if (mSmileDialog != null) {
            mSmileDialog.message = message;
            mSmileDialog.handler.sendEmptyMessage(1);
        }
    }


    @Override
    public void exit() {
        // Closing through exit also reopens the floating ball when the SDK core has a session,
        // like the back-key close path.
        super.exit();
        this.finish();
        if (TSdkCore.getInstance().hasSession) {
            TSdkCore.getInstance().openFloatBallView();
        }
    }

    @Override
    public void hideGoBackImage() {
        mTitleView.setLeftShow(false);
    }

    @Override
    public void hideLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSmileDialog() {
        if (mSmileDialog != null && mSmileDialog.isShowing()) {
            // Dismissal waits 1000 ms; the showing check is made now, not when the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSmileDialog.dismiss();
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调管理器已处理该结果时直接返回
        boolean handleActivityResult = TLCallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (handleActivityResult){
            return;
        }
        // Results the callback manager did not claim are only logged here.
        LogUtils.d(TAG+",onActivityResult -->"+"requestCode :"+requestCode +" ,resultCode :"+resultCode+ ", DATA :"+data);


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtils.d("TRFloatWindowActivity --> onConfigurationChanged:"+newConfig.orientation);
        // Any configuration change delivered here, such as a rotation, closes the window rather
        // than resizing it, because its size was chosen from the orientation at creation.
        this.finish();
    }

    @Override
    public void onContent(EmailContent emailContent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent data = getIntent();
        if (data != null) {
            if (data.hasExtra(EXTRA_FLOW_VIEW_TYPE)) {
                // Left null when the extra is missing, in which case no branch of loadFragmentPage
                // matches.
                mFunctionViewType = (TRFunctionViewType) data.getSerializableExtra(EXTRA_FLOW_VIEW_TYPE);
            }
        }

        setContentView(ResourcesUtils.getLayoutID("tling_sdk_float_window_base_activity", this));
        // Same container view that initView later looks up as mFragmentContain; it is assigned
        // before loadFragmentPage adds the first page.
        mContainerId = ResourcesUtils.getID("tr_fl_fw_contain", this);
        Configuration configuration = getResources().getConfiguration();

        mOrientation = configuration.orientation;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 竖屏，宽度占屏幕宽 80%，高度占屏幕高 50%
            if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
                // Example: a 1080x2340 portrait display gives an 864x1170 window; the casts drop
                // any fraction.
                params.width = (int) (dm.widthPixels * (0.8f));
                params.height = (int) (dm.heightPixels * (0.5f));
            } else {
                // 横屏 480dp x 260dp
                params.width = SizeUtils.dp2px(480f);
                params.height = SizeUtils.dp2px(260f);
            }
            params.gravity = Gravity.CENTER;
            // The window's animation comes from a style resource looked up by name, like the
            // layout and view ids.
            params.windowAnimations = ResourcesUtils.getStyleID("tling_sdk_anim_in_from_right", this);
            window.setAttributes(params);
        }

        // Order matters: initView finds the title and mPoint before the page is added and before
        // getEmailList, whose answer sets mPoint.
        initView();

        loadFragmentPage();
        // The presenter is created after the page, so setPresenter stores it before the first mail
        // list request.
        setPresenter(new EmailPresenter(this));
        mPresenter.getEmailList();
        LogUtils.d(TAG+"onCreate() hasCode -->"+ this.hashCode());
    }

    @Override
    public void onDeleteSuccess() {


    }

    @Override
    public void onDestroy() {
        // The message dialog goes with the window, so a dismiss that hideSmileDialog delayed finds
        // it gone instead of a window no longer attached.
        if (mSmileDialog != null) {
            mSmileDialog.dismiss();
        }
        super.onDestroy();
        LogUtils.d(TAG+"onDestroy() hasCode -->"+this.hashCode());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG+"onDetachedFromWindow()");

    }

    private void initView() {

        mTitleView = findViewById(ResourcesUtils.getID("tr_title", this));
        mFragmentContain = findViewById(ResourcesUtils.getID("tr_fl_fw_contain", this));
        mProgressBar = findViewById(ResourcesUtils.getID("tr_fl_progress", this));
        mPoint = findViewById(ResourcesUtils.getID("point", this));

        // Lifts the progress bar on the Z axis so it draws above siblings with lower elevation,
        // such as the page content.
        mProgressBar.setTranslationZ(1);


        initTitle();

        // One dialog per activity, reused by the show, hide and message calls and dismissed in
        // onDestroy.
        mSmileDialog = new SmileDialog(this);

    }

    @Override
    public void onEmailList(ArrayList<EmailData> emailList) {

        hasEmail = false;
        // Any item with status 0 shows the dot and an empty list hides it; for example statuses 1,
        // 0, 1 show it and 1, 1 hide it.
        for (EmailData e : emailList) {
            if (e.getStatus() == 0) {
                hasEmail = true;
            }
        }
        mPoint.setVisibility(hasEmail?View.VISIBLE:View.GONE);

    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG+"onNewIntent()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG+"onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.d(TAG + "onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG + "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils.d(TAG +"onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG+ "onStop");
    }

    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showGoBackImage() {
        mTitleView.setLeftShow(true);
    }

    @Override
    public void showLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSmileDialog() {
        // Guards against a second show when the presenter calls this repeatedly.
        if (mSmileDialog != null && !mSmileDialog.isShowing()) {
            mSmileDialog.show();
        }
    }


}
