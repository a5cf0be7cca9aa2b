package com.dortelin.game.oversea.core.floatwindow.mvp.view.activity;

import app.config.TSdkCore;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortelin.game.oversea.core.api.TRFunctionViewType;
import com.dortelin.game.oversea.core.base.BaseActivity;
import com.dortelin.game.oversea.core.base.BaseFragment;
import com.dortelin.game.oversea.core.callback.CallbackManager;
import com.dortelin.game.oversea.core.common.entity.EmailContent;
import com.dortelin.game.oversea.core.common.entity.EmailData;
import com.dortelin.game.oversea.core.floatwindow.mvp.contract.EmailContract;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.EmailListDialog;
import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;

import state.SdkState;

import app.dialog.SmileDialog;

import java.util.ArrayList;

import app.account.BindTypeFragment;
import app.account.UserInfoFragment;
import app.account.PayWebFragment;
import app.account.WelcomeFragment;
import app.account.ChangePasswordFragment;
import app.presenter.EmailPresenter;

/**
 * 悬浮窗二级界面
 */
public class TRFloatWindowActivity extends BaseActivity implements EmailContract.View {

    /**
     * Extra that selects which page loads. It holds a serialized TRFunctionViewType.
     */
    public static final String EXTRA_FLOW_VIEW_TYPE = "extra_flow_view_type";
    /**
     * Extras that are read only for the pay page.
     */
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_ORDER = "order";
    public static final String EXTRA_KEY_UID = "uid";

    private static String TAG = "sam SecondActivity: ";

    private BaseTitleView mTitleView;
    private BaseFragment mFragment;
    private FrameLayout mFragmentContain;
    private ProgressBar mProgressBar;

    private int mOrientation;
    private TRFunctionViewType mFunctionViewType;
    private SmileDialog mSmileDialog;
    private EmailContract.Presenter mPresenter;
    private ImageView mEmail;
    private boolean hasEmail=false;
    private ImageView mPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no view-type extra, mFunctionViewType stays null. No branch in loadFragmentPage
        // matches null, so mFragment stays null.
        if(intent!=null&&intent.hasExtra(EXTRA_FLOW_VIEW_TYPE)){
            mFunctionViewType = (TRFunctionViewType) intent.getSerializableExtra(EXTRA_FLOW_VIEW_TYPE);
        }

        setContentView(ResourcesUtils.getLayoutID("shyx_float_window_base_activity",this));
        mContainerId = ResourcesUtils.getID("tr_fl_fw_contain",this);
        mOrientation = getResources().getConfiguration().orientation;
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        if (windowParams != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // In portrait the dialog takes 85% of the screen width and half its height; for
            // example, 1080x2340 gives 918x1170. In landscape it uses a fixed 480x260 dp.
            if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
                windowParams.width = (int) (dm.widthPixels * 0.85f);
                windowParams.height = (int) (dm.heightPixels * 0.5f);
            } else {
                windowParams.width = SizeUtils.dp2px(480.0f);
                windowParams.height = SizeUtils.dp2px(260.0f);
            }
            windowParams.gravity = Gravity.CENTER;
            windowParams.windowAnimations = ResourcesUtils.getStyleID("shyx_anim_in_from_right",this);
            getWindow().setAttributes(windowParams);
        }

        // The views have to exist before the fragment and presenter are set up. The email list
        // callback writes to mPoint.
        initView();
        loadFragmentPage();
        // The presenter must be set before getEmailList is called, since the call goes through
        // mPresenter.
        setPresenter(new EmailPresenter(this,this));
        mPresenter.getEmailList();
        LogUtils.d(TAG + "onCreate() hasCode -->" + hashCode());
    }

    private void initView() {
        mTitleView = findViewById(ResourcesUtils.getID("tr_title",this));
        mFragmentContain = findViewById(ResourcesUtils.getID("tr_fl_fw_contain",this));
        mProgressBar = findViewById(ResourcesUtils.getID("tr_fl_progress",this));
        mPoint = findViewById(ResourcesUtils.getID("point",this));
        mProgressBar.setTranslationZ(1);
        initTitle();
        mSmileDialog = new SmileDialog(this);
    }


    private void initTitle() {
        if (mFunctionViewType == TRFunctionViewType.TRFunctionTypeLogin) {
            mTitleView.setLeftShow(false);
        } else {
            mTitleView.setLeftShow(true);
        }
        // This unconditional call overrides the login check above, so the back button always shows
        // at first. hideGoBackImage and showGoBackImage switch it later.
        mTitleView.setLeftShow(true);
        mTitleView.setLogoShow(true);
        mTitleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.popBackOne();
            }
        });
        mTitleView.setRightShow(true);
        mTitleView.setRightButton("shyx_email",new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                EmailListDialog emailListDialog=new EmailListDialog(TRFloatWindowActivity.this);
                emailListDialog.setUpdateListener(new EmailListDialog.UpdateListener() {
                    @Override
                    public void onUpdate(){
                        // Fetches the list again after the dialog reports a change, so the unread
                        // dot stays current.
                        mPresenter.getEmailList();
                    }
                });
                emailListDialog.show();
            }
        });
    }

    /**
     * Maps the view type to a fragment. Switch-account and any type not listed here leave
     * mFragment unset before it is added.
     */
    private void loadFragmentPage() {
        if (TRFunctionViewType.TRFunctionTypeWelcome == mFunctionViewType) {
            mFragment =WelcomeFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypeUserInfo == mFunctionViewType) {
            mFragment =UserInfoFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypePassWord == mFunctionViewType) {
            mFragment =ChangePasswordFragment.newInstance(null);
        } else if (TRFunctionViewType.TRFunctionTypeChooseBindType == mFunctionViewType) {
            mFragment =BindTypeFragment.newInstance(null);
        }else if(TRFunctionViewType.TRFunctionTypeSwitchAccount  !=  mFunctionViewType){
            if(TRFunctionViewType.TRFunctionTypePay ==  mFunctionViewType){
                Intent intent = getIntent();
                String url = intent.getStringExtra(EXTRA_KEY_URL);
                String uid = intent.getStringExtra(EXTRA_KEY_UID);
                String payOrder = intent.getStringExtra(EXTRA_KEY_ORDER);
                Bundle bundle = new Bundle();
                // The pay page opens in order-query mode and gets the URL, order and uid from the
                // extras.
                bundle.putInt(PayWebFragment.TYPE_KEY,PayWebFragment.TYPE_ORDER_QUERY);
                bundle.putString(PayWebFragment.URL_KEY,url);
                bundle.putString(PayWebFragment.ORDER_KEY,payOrder);
                bundle.putString(PayWebFragment.UID_KEY,uid);
                mFragment =  PayWebFragment.newInstance(bundle);
            } else if(TRFunctionViewType.TRFunctionTypeFans ==  mFunctionViewType){
                Bundle bundle = new Bundle();
                bundle.putInt(PayWebFragment.TYPE_KEY,PayWebFragment.TYPE_NORMAL);
                // The fans page loads SdkState.fansUrl in normal mode.
                bundle.putString(PayWebFragment.URL_KEY, SdkState.fansUrl);
                mFragment =  PayWebFragment.newInstance(bundle);
            }
        }
        addFragmentToStackWithoutAnimation(mFragment);
    }

    @Override
    public void showLoading() {
        if(mProgressBar!=null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if(mProgressBar!=null)
            mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void showSmileDialog() {
        if(null != mSmileDialog && !mSmileDialog.isShowing()){
            mSmileDialog.show();
        }
    }

    @Override
    public void hideSmileDialog() {
        if(null != mSmileDialog && mSmileDialog.isShowing()){
            // Dismissal is delayed by 1000 ms so the dialog stays visible for a moment. The
            // Handler is bound to the thread that calls this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSmileDialog.dismiss();
                }
            },1000);
        }
    }

    @Override
    public void setDialogMessage(String key) {
        if( null  !=  mSmileDialog)
            mSmileDialog.setMessage(key);
    }


    @Override
    public void exit() {
        super.exit();
        finish();

        // The float ball is put back only when login has succeeded.
        if (TSdkCore.getInstance().loginSucceeded) {
            TSdkCore.getInstance().hideFloatWindow();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG + "onNewIntent()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG + "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG + "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG + "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.d(TAG + "onRestart()");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG + "onResume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When CallbackManager handles the result, this method stops there and does not log it.
        if (CallbackManager.getInstance().onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        LogUtils.d(TAG + ",onActivityResult -->" +
                "requestCode :" + requestCode +
                " ,resultCode :" + resultCode +
                ", DATA :" + data);

    }

    @Override
    public void onDestroy() {
        // The message dialog goes with the window, so a dismiss that hideSmileDialog delayed finds
        // it gone instead of a window no longer attached.
        if(null != mSmileDialog){
            mSmileDialog.dismiss();
        }
        super.onDestroy();
        LogUtils.d(TAG + "onDestroy() hasCode -->" + hashCode());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG + "onDetachedFromWindow()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //app 方向变化回调
        LogUtils.d("TRFloatWindowActivity --> onConfigurationChanged:" + newConfig.orientation);
        // Any configuration change, such as a rotation, closes the window instead of resizing it.
        // The window size was fixed in onCreate for the starting orientation.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void hideGoBackImage() {
        mTitleView.setLeftShow(false);
    }

    @Override
    public void showGoBackImage() {
        mTitleView.setLeftShow(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the fragment has nothing left to pop, Back closes the window and also puts the
            // float ball back if login has succeeded. When it can still go back, Back is passed on
            // only if the user is logged in; otherwise it is swallowed.
            if(!mFragment.canGoBack2()){
                if (TSdkCore.getInstance().loginSucceeded) {
                    TSdkCore.getInstance().hideFloatWindow();
                }
                finish();
                return super.onKeyDown(keyCode, event);
            }else {
                if (TSdkCore.getInstance().loggedIn) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return false;
                }
            }
        }
        // This log line calls super.onKeyDown once more, so the key is handled twice.
        LogUtils.d(TAG + "onKeyDown -->" + super.onKeyDown(keyCode, event));
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(EmailContract.Presenter presenter) {
        mPresenter=presenter;
    }



    @Override
    public void onContent(EmailContent emailContent) {


    }

    @Override
    public void onEmailList(final ArrayList<EmailData> list) {
        // The red dot shows when at least one entry has status 0. An empty list hides it.
        hasEmail=false;
        for(EmailData emailData:list){
            if(emailData.getStatus()==0){
                hasEmail=true;
            }
        }
        if(hasEmail){
            mPoint.setVisibility(View.VISIBLE);
        }else {
            mPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onDeleteSuccess() {

    }
}
