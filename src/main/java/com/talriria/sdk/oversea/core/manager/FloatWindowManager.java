/*
 * Holds the single floating-ball overlay: builds its view from layout resources, wires the click
 * handling in FloatWindowManager$1, places it from saved coordinates and starts the
 * FloatWindowManager$2 orientation listener. Its context, floatBallView and orientation fields are
 * shared with those two classes, and the listener writes orientation back. Nothing here adds the
 * view to the window; this class only hides, refreshes or disposes it. The listener is built only
 * while its field is null, so dispose must run before another initFloatBall to get a new one.
 */
package com.talriria.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.floatwindow.floatball.FloatBallView;
import com.talriria.sdk.oversea.core.floatwindow.mvp.view.activity.WebActivity;
import com.talriria.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.talriria.sdk.oversea.core.floatwindow.utils.SPHelper;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;

public final class FloatWindowManager {
    public static FloatWindowManager instance;

    public Context context;
    public FloatBallView floatBallView;

    public FloatWindowManager$2 orientationListener;
    /**
     * Last configuration orientation seen, set by initFloatBall and updated by the listener so
     * that real orientation flips can be told apart from rotation noise.
     */
    public int orientation;

    /**
     * True when dispose found the ball showing before hiding it, false otherwise.
     */
    public boolean ballWasShownOnDispose;

    /**
     * Builds the instance under the class lock on the first call. Later calls ignore their
     * Activity and return the instance bound to the first one, so a new Activity reaches it only
     * through initFloatBall.
     */
    public static FloatWindowManager getInstance(Activity context) {
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                instance = new FloatWindowManager(context);
            }
        }
        return instance;
    }

    public FloatWindowManager(Activity context) {
        initFloatBall(context);
    }

    public void initFloatBall(Activity activity) {
        this.context = activity;
        // Each call replaces floatBallView, so hideFloatBall afterwards acts only on the new view.
        floatBallView = new FloatBallView(activity);
        //初始化浮球界面创建时配置
        FloatBallView view = floatBallView;
        view.floatBallCallback = new FloatWindowManager$1(this);
        // The window service is fetched only if the new view has not already set one.
        if (view.windowManager == null) {
            view.windowManager = (WindowManager) view.context.getSystemService(Context.WINDOW_SERVICE);
        }
        view.floatView = LayoutInflater.from(view.context)
                .inflate(ResourcesUtils.getLayoutID("tling_sdk_float_window", view.context), null);
        view.logoShowLeft = (ImageView) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_show_left", view.context));
        view.logoHideLeft = (ImageView) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_left", view.context));
        view.logoHideRight = (ImageView) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_right", view.context));
        view.containLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_contain_left", view.context));
        view.accountLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_account_left", view.context));
        view.giftLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_fans_left", view.context));
        view.storedLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_stored_left", view.context));
        view.serviceLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_package_left", view.context));
        view.messageLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_service_left", view.context));
        view.emptyLeftLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_empty_left", view.context));
        view.emptyRightLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_empty_right", view.context));
        // These two are searched inside containLayout rather than floatView. Their ids must sit
        // under tr_fl_contain_left in the layout, or the lookup returns null and
        // setOnClickListener below throws.
        view.strategyLayout = (LinearLayout) view.containLayout.findViewById(ResourcesUtils.getID("tr_fl_notice_left", view.context));
        view.emailLayout = (LinearLayout) view.containLayout.findViewById(ResourcesUtils.getID("tr_fl_strategy", view.context));
        view.serviceRedIcon = (ImageView) view.floatView.findViewById(ResourcesUtils.getID("tr_service_red_icon", view.context));
        view.leftRedIcon = (ImageView) view.floatView.findViewById(ResourcesUtils.getID("tr_float_left_red_icon", view.context));
        view.rightRedIcon = (ImageView) view.floatView.findViewById(ResourcesUtils.getID("tr_float_right_red_icon", view.context));
        view.hideLayout = (LinearLayout) view.floatView.findViewById(ResourcesUtils.getID("tr_fl_hide_left", view.context));
        // The three logo images share one touch listener, while the menu layouts route their
        // clicks to the view itself.
        view.logoShowLeft.setOnTouchListener(view.logoTouchListener);
        view.logoHideLeft.setOnTouchListener(view.logoTouchListener);
        view.logoHideRight.setOnTouchListener(view.logoTouchListener);
        view.accountLayout.setOnClickListener(view);
        view.giftLayout.setOnClickListener(view);
        view.storedLayout.setOnClickListener(view);
        view.serviceLayout.setOnClickListener(view);
        view.messageLayout.setOnClickListener(view);
        view.strategyLayout.setOnClickListener(view);
        view.emailLayout.setOnClickListener(view);
        view.hideLayout.setOnClickListener(view);
        // Each entry's visibility depends on one SDKConfiguration value: a value of 1 shows
        // account, gift, service, message and email, but strategy needs pageSize 3.
        // floatBallNotify repeats these six checks, so both places must change together.
        if (SDKConfiguration.orientation == 1) {
            view.accountLayout.setVisibility(View.VISIBLE);
        } else {
            view.accountLayout.setVisibility(View.GONE);
        }
        if (SDKConfiguration.screenMode == 1) {
            view.giftLayout.setVisibility(View.VISIBLE);
        } else {
            view.giftLayout.setVisibility(View.GONE);
        }
        if (SDKConfiguration.loadingStatus == 1) {
            view.serviceLayout.setVisibility(View.VISIBLE);
        } else {
            view.serviceLayout.setVisibility(View.GONE);
        }
        if (SDKConfiguration.errorCode == 1) {
            view.messageLayout.setVisibility(View.VISIBLE);
        } else {
            view.messageLayout.setVisibility(View.GONE);
        }
        if (SDKConfiguration.pageSize == 3) {
            view.strategyLayout.setVisibility(View.VISIBLE);
        } else {
            view.strategyLayout.setVisibility(View.GONE);
        }
        if (SDKConfiguration.sessionState == 1) {
            view.emailLayout.setVisibility(View.VISIBLE);
        } else {
            view.emailLayout.setVisibility(View.GONE);
        }
        //初始化浮球坐标及设置浮球模式
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 99, 296, 1);
        view.layoutParams = layoutParams;
        layoutParams.gravity = 8388659;
        // The saved x only decides the side: past the middle the ball sits on the right edge
        layoutParams.x = TSdkCore.getInstance().spHelper.preferences.getInt("tr_float_ball_x", 0) > ScreenUtils.getScreenWidth(view.context) / 2
                ? ScreenUtils.getScreenWidth(view.context) : 0;
        // A saved y below the screen falls back to the vertical middle
        SPHelper spHelper = TSdkCore.getInstance().spHelper;
        // On a 1920-pixel-high screen, no saved value gives 960, a saved 500 stays 500, and a
        // saved 2000 falls back to 960. For x on a 1080-wide screen, a saved 700 gives 1080, while
        // a saved 300 or no value gives 0.
        if (spHelper.preferences.getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(view.context) / 2) > ScreenUtils.getScreenHeight(view.context)) {
            view.layoutParams.y = ScreenUtils.getScreenHeight(view.context) / 2;
        } else {
            SPHelper savedHelper = TSdkCore.getInstance().spHelper;
            view.layoutParams.y = savedHelper.preferences.getInt("tr_float_ball_y", ScreenUtils.getScreenHeight(view.context) / 2);
        }
        // Cached before the listener starts, so its first callback compares against the current
        // orientation and does not move the ball spuriously.
        orientation = activity.getResources().getConfiguration().orientation;
        //开启方向监听
        if (null == orientationListener) {
            // Created only when none exists, so a second initFloatBall without dispose keeps the
            // old listener bound to the first activity.
            orientationListener = new FloatWindowManager$2(this, activity, activity);
            // Enabled only when a sensor is available; otherwise the listener never fires and the
            // ball stays where it is across orientation changes.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    /**
     * Type 2 ignores url and opens url2 with ACTION_VIEW in a new task when the package
     * com.facebook.katana is installed. getPackageInfo throws NameNotFoundException when it is
     * not, and the catch then opens that package's store page instead. Any other type opens url in
     * WebActivity with type 1 and ignores url2.
     */
    public static void jumpWebView(FloatWindowManager manager, String url, String url2, int type){
        LogUtils.d("jumpWebView url==" + url + "，url2==" + url2+" tyep=="+type);
            if(type==2){
                try{
                    //检测是否安装facebook
                    manager.context.getPackageManager().getPackageInfo("com.facebook.katana",0);
                    Intent faceIntent =new Intent( Intent.ACTION_VIEW, Uri.parse(url2));
                    faceIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    manager.context.startActivity(faceIntent);
                }catch(PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                    manager.context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                }
            }else {
                    Intent intent=new Intent(manager.context,WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    manager.context.startActivity(intent);
            }
    }

    /**
     * Removes the view only while it is marked showing, so repeated calls, or calls before the
     * ball was ever shown, do nothing. It also cancels the view's countdown timer if one exists.
     */
    public void hideFloatBall() {
       if(null != floatBallView && floatBallView.isShowing) {
           floatBallView.windowManager.removeViewImmediate(floatBallView.floatView);
           floatBallView.isShowing = false;
           CountDownTimer timer = floatBallView.countDownTimer;
           if (timer != null) {
               timer.cancel();
           }
       }
   }

    /**
     * Disables and drops the listener so that a later initFloatBall builds a fresh one. It then
     * records whether the ball was visible; that check must come before hideFloatBall, which
     * clears isShowing.
     */
    public void dispose() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (null != floatBallView ? floatBallView.isShowing : false) {
            hideFloatBall();
            ballWasShownOnDispose = true;
        } else {
            ballWasShownOnDispose = false;
        }
    }
    /**
     * Passes the message state on to the view; does nothing when there is no view.
     */
    public void refreshMsg(boolean state){
        if(null != floatBallView) {
            floatBallView.onMsgFresh(state);
        }
    }
    /**
     * Re-applies the six visibility rules from initFloatBall to the existing view, so changed
     * SDKConfiguration values show up without rebuilding it.
     */
    public void floatBallNotify(){
        if(null != floatBallView){
            if(SDKConfiguration.orientation == 1){
                floatBallView.accountLayout.setVisibility(View.VISIBLE);
            }else{
                floatBallView.accountLayout.setVisibility(View.GONE);
            }
            if(SDKConfiguration.screenMode == 1){
                floatBallView.giftLayout.setVisibility(View.VISIBLE);
            }else{
                floatBallView.giftLayout.setVisibility(View.GONE);
            }
            if(SDKConfiguration.loadingStatus == 1){
                floatBallView.serviceLayout.setVisibility(View.VISIBLE);
            }else{
                floatBallView.serviceLayout.setVisibility(View.GONE);
            }
            if(SDKConfiguration.errorCode == 1){
                floatBallView.messageLayout.setVisibility(View.VISIBLE);
            }else{
                floatBallView.messageLayout.setVisibility(View.GONE);
            }
            if(SDKConfiguration.pageSize == 3){
                floatBallView.strategyLayout.setVisibility(View.VISIBLE);
            }else{
                floatBallView.strategyLayout.setVisibility(View.GONE);
            }
            if(SDKConfiguration.sessionState == 1){
                floatBallView.emailLayout.setVisibility(View.VISIBLE);
            }else{
                floatBallView.emailLayout.setVisibility(View.GONE);
            }
        }
    }
}
