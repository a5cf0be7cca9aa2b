/*
 * Owns one floating ball view and wires its clicks: the account entry opens the floating window
 * activity on its welcome view and collapses the ball, the service entry opens a service list
 * dialog, and the notice entry opens the notice dialog, these last two also sending a tracking
 * event. An orientation listener moves an attached ball back to the left edge at half the screen
 * height whenever the configuration orientation changes. destroy stops that listener and remembers
 * whether the ball was showing, which isRestorable reports later.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.OrientationEventListener;
import android.view.View;

import com.dortelin.game.oversea.core.api.TRFunctionViewType;
import com.dortelin.game.oversea.core.channel.ChannelType;
import com.dortelin.game.oversea.core.floatwindow.floatball.FloatBallView;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.dortelin.game.oversea.core.floatwindow.mvp.view.dialog.ServiceListDialog;
import com.dortelin.game.oversea.core.manager.TrackManager;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;

import java.util.HashMap;

import state.SdkState;

public class FloatWindowManager {

    /**
     * The context the ball was created with; the click handler casts it to Activity, so the
     * account entry needs an Activity here.
     */
    public Context context;
    public FloatBallView floatBall;
    /**
     * Set only by destroy: true when the ball was attached at that moment.
     */
    public boolean wasVisible;

    public boolean isRestorable(){
        if (floatBall != null){
            return wasVisible;
        }
        return false;
    }

    /**
     * 是否处于展开状态
     */
    public boolean isBallExpanded(){
        if (floatBall != null){
            return floatBall.attached;
        }
        return false;
    }

    /**
     * Adds the ball only when it is not attached already, so repeated calls do not show it twice.
     */
    public void expandBall(){
        if (floatBall != null){
            if (!floatBall.attached) {
                floatBall.show();
            }
        }
    }

    public static FloatWindowManager instance;

    /**
     * The context is used only by the first call; later calls return the instance bound to that
     * first context.
     */
    public static FloatWindowManager getInstance(Context context) {
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                instance = new FloatWindowManager(context);
            }
        }
        return instance;
    }

    public OrientationEventListener orientationListener;

    public FloatWindowManager(Context context) {
        initFloatBall(context);
    }

    /**
     * 是否显示小红点
     * @param show
     */
    public void setEnabled(boolean show){
        if (floatBall != null){
            floatBall.setRedIconsVisible(show);
        }
    }

    /**
     * Last configuration orientation seen; the orientation listener compares new readings against
     * it.
     */
    public int orientation;
    public void initFloatBall(Context _context) {
        this.context = _context;
        floatBall = new FloatBallView(_context);
        floatBall.setListener(new FloatBallView.FloatBallListener() {
            @Override
            public void onFloatBallClick(int onClickType) {
                LogUtils.d("onClickType -->" + onClickType);
                switch (onClickType) {
                    case FloatBallView.CLICK_ACCOUNT:
                        Intent intent = new Intent(context, TRFloatWindowActivity.class);
                        intent.putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeWelcome);
                        ((Activity)context).startActivity(intent);
                        collapseBall();
                        break;
                    case FloatBallView.CLICK_SERVICE: //在线客服
                        new ServiceListDialog(context).show();
                        TrackManager.getInstance().eventTracking(ChannelType.Appsflyer,"af_sdk_kefu",new HashMap<String, Object>());
                        break;
                    case FloatBallView.CLICK_NOTICE://公告
                        NoticeManager.getInstance().showNoticeDialog();
                        TrackManager.getInstance().eventTracking(ChannelType.Appsflyer,"af_sdk_post",new HashMap<String, Object>());
                        break;
                }
            }
        });
        initOrientationListener(_context);
    }


    /**
     * The listener is created only while orientationListener is null and enabled only if the
     * device can detect orientation; otherwise it stays assigned but disabled.
     */
    public final void initOrientationListener(final Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        // 设备上的屏幕方向感应器可用的时候
        if (orientationListener == null && (orientationListener = new OrientationEventListener(context) {
            public int mCurrentOrientation;

            @Override
            public void onOrientationChanged(int rotation) {
                // This fires on sensor angle changes, so work is limited to real changes of the
                // configuration orientation. Example: turning to landscape on a screen 1080 high
                // moves an attached ball to (0, 540).
                mCurrentOrientation = context.getResources().getConfiguration().orientation;
                if (orientation != mCurrentOrientation) {
                    orientation = mCurrentOrientation;
                    if (floatBall.attached) {
                        floatBall.moveTo(0, ScreenUtils.getScreenHeight(context)/2);
                        floatBall.updateState(2);
                    }
                }
            }
        }).canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void destroy() {
        // Disabled and cleared so that a later initOrientationListener call can create and enable
        // a new listener.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        // wasVisible must be recorded before collapsing, because after collapseBall the ball is no
        // longer attached.
        if (isBallExpanded()){
            wasVisible = true;
            collapseBall();
        } else {
            wasVisible = false;
        }
    }

    /**
     * 收起悬浮球
     */
    public void collapseBall(){
       // Removes only an attached ball, so calling this twice has no further effect.
       if (floatBall != null){
           if (floatBall.attached){
               floatBall.remove();
           }
       }
    }

    /**
     * Shows the notice entry of the ball only while there are notices (SdkState.noticeState 3).
     */
    public void refresh() {
        if (floatBall != null && floatBall.noticeLayout != null) {
            floatBall.noticeLayout.setVisibility(SdkState.noticeState == 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 释放悬浮球
     */
    public void restoreBall(){
        // Calls release on the view; floatBall itself stays non-null afterwards, so the other
        // methods still act on it.
        if (floatBall != null){
            floatBall.release();
        }
    }
}
