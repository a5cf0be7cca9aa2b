/*
 * Shows a draggable floating ball in an overlay window and switches it between three looks: the
 * logo with its menu open (normal), the bare logo (moving), and a small icon at the screen edge
 * (hidden). setListener must run before show, because it inflates the views and builds the window
 * layout params that show, remove, moveTo and updateState use. Touches on the logos drag the ball
 * and snap it to the nearer side edge. Each position is saved to prefs under float_ball_x and
 * float_ball_y, so the next show restores the side and height. A 2.5 s countdown starts on show
 * and when a drag ends, then collapses the ball to the edge icon; ACTION_DOWN cancels it, and menu
 * taps go to the listener as CLICK_ codes.
 */
package com.dortelin.game.oversea.core.floatwindow.floatball;

import app.account2.AccountManager;
import app.config.TSdkCore;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;
import com.dortelin.game.oversea.core.utils.LogUtils;
import com.dortelin.game.oversea.core.utils.ScreenUtils;
import com.dortelin.game.oversea.core.utils.SizeUtils;

public class FloatBallView implements View.OnClickListener {

    public static final int DEFAULT_DELAY_MS = 1000;

    /**
     * State codes that updateState understands; any other value changes no view but still pushes
     * layoutParams to the window manager.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_MOVING = 2;
    public static final int STATE_HIDDEN = 3;

    /**
     * Codes passed to FloatBallListener.onFloatBallClick; onClick sends only CLICK_ACCOUNT,
     * CLICK_SERVICE and CLICK_NOTICE, while the hide entry removes the window itself.
     */
    public static final int CLICK_ACCOUNT = 1;
    public static final int CLICK_TYPE_2 = 2;
    public static final int CLICK_TYPE_3 = 3;
    public static final int CLICK_TYPE_4 = 4;
    public static final int CLICK_SERVICE = 5;
    public static final int CLICK_NOTICE = 6;
    public static final int CLICK_HIDE = 7;

    /**
     * Delay after show or a drag release before onFinish hides the ball at the edge; the timer
     * ticks every 1000 ms but onTick does nothing.
     */
    public static final int COUNTDOWN_MS = 2500;

    public static String TAG = "FloatBallView";

    // sys
    public View rootView;
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    // 界面内容
    public FloatBallListener listener;

    public ImageView showLeftLogo;
    public ImageView hideLeftLogo;
    public ImageView hideRightLogo;
    public LinearLayout leftContainer;
    public LinearLayout accountLayout;
    public LinearLayout serviceLayout;
    public LinearLayout emptyLeftLayout;
    public LinearLayout emptyRightLayout;
    public LinearLayout noticeLayout;

    public LinearLayout hideLayout;

    public ImageView serviceRedIcon;
    public ImageView leftRedIcon;
    public ImageView rightRedIcon;

    // data
    public boolean attached;
    /**
     * Bound to the looper of the thread that builds this object, so that thread must have a
     * Looper; onFinish posts the hide step through it.
     */
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * True only while in STATE_MOVING; ACTION_MOVE moves the window only while it is set, and
     * setRedIconsVisible hides the edge badges while it is set.
     */
    public boolean moving = false;
    /**
     * Records which edge the last STATE_HIDDEN used, so setRedIconsVisible knows which edge badge
     * to show.
     */
    public boolean hiddenOnLeft = true;

    public FloatBallView(Context context) {
        this.context = context;
    }

    public void expand() {
        updateState(STATE_NORMAL);
    }

    public void show() {
        windowManager.addView(rootView, layoutParams);
        attached = true;

        // Starts the auto-hide countdown, so the ball collapses to the edge after COUNTDOWN_MS
        // unless it is touched.
        if (countDownTimer != null) {
            countDownTimer.start();
        }

        int showX = 0, showY;

        // Snaps to the edge nearer the saved x. On a 1080 px wide screen a saved x of 700 is at
        // least 540, so the ball goes to x = 1080; a saved 300 goes to 0.
        int floatBallX = TSdkCore.getInstance().getPrefs().getInt("float_ball_x", 0);
        if (floatBallX >= ScreenUtils.getScreenWidth(context) / 2) {
            showX = ScreenUtils.getScreenWidth(context);
        } else {
            showX = 0;
        }

        // When no y was ever saved, it defaults to half the screen height.
        showY = TSdkCore.getInstance().getPrefs().getInt("float_ball_y", ScreenUtils.getScreenHeight(context) / 2);

        // Shows the bare logo before moving; moveTo also writes the snapped x back to prefs.
        updateState(STATE_MOVING);
        moveTo(showX, showY);
    }

    /**
     * Besides storing the listener, this inflates the views and creates the layout params, so it
     * is the setup step that show needs first.
     */
    public void setListener(FloatBallListener listener) {
        this.listener = listener;
        initViews();
        initLayoutParams();
    }

    public void release() {
    }

    public void remove() {
        // removeViewImmediate detaches the view at once; cancelling the countdown stops it from
        // firing a hide after removal.
        windowManager.removeViewImmediate(rootView);
        attached = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void updateState(int state) {

        // Returns early until setListener has created rootView, windowManager and layoutParams.
        if (rootView == null || windowManager == null || layoutParams == null) {
            return;
        }

        switch (state) {
            case STATE_NORMAL: {
                AccountManager.getInstance().getRoleData();
                // Picks the menu side from the window x. Past half the screen width, the 50 dp
                // logo aligns to the container's right edge and the right spacer shows; otherwise
                // it aligns to the left edge and the left spacer shows.
                if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                    //显示右边
                    emptyLeftLayout.setVisibility(View.GONE);
                    emptyRightLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), SizeUtils.dp2px(50f));
                    rl.addRule(RelativeLayout.ALIGN_RIGHT, leftContainer.getId());
                    showLeftLogo.setLayoutParams(rl);

                } else { //显示左边
                    emptyLeftLayout.setVisibility(View.VISIBLE);
                    emptyRightLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50f), SizeUtils.dp2px(50f));
                    rl.addRule(RelativeLayout.ALIGN_LEFT, leftContainer.getId());
                    showLeftLogo.setLayoutParams(rl);
                }

                hideLeftLogo.setVisibility(View.GONE);
                hideRightLogo.setVisibility(View.GONE);
                showLeftLogo.setVisibility(View.VISIBLE);
                leftContainer.setVisibility(View.VISIBLE);
                moving = false;
                break;
            }
            // Collapses the menu so only the logo shows, and sets moving, which lets ACTION_MOVE
            // move the window.
            case STATE_MOVING: {
                hideLeftLogo.setVisibility(View.GONE);
                hideRightLogo.setVisibility(View.GONE);
                leftContainer.setVisibility(View.GONE);
                showLeftLogo.setVisibility(View.VISIBLE);
                moving = true;
                break;
            }
            // Shows only the edge icon on the side where the ball sits, and records that side in
            // hiddenOnLeft.
            case STATE_HIDDEN: {
                if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                    // 右侧隐藏
                    hideRightLogo.setVisibility(View.VISIBLE);
                    // 左侧隐藏
                    hideLeftLogo.setVisibility(View.GONE);
                    // 左侧显示
                    leftContainer.setVisibility(View.GONE);
                    showLeftLogo.setVisibility(View.GONE);
                    hiddenOnLeft = false;
                } else {
                    // 左侧隐藏
                    hideLeftLogo.setVisibility(View.VISIBLE);
                    hideRightLogo.setVisibility(View.GONE);
                    leftContainer.setVisibility(View.GONE);
                    showLeftLogo.setVisibility(View.GONE);
                    hiddenOnLeft = true;
                }
                moving = false;
                break;
            }
        }
        // Pushes the visibility changes and the current layoutParams to the overlay window in
        // every state.
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    public void moveTo(int newX, int newY) {
        if (windowManager == null || layoutParams == null || rootView == null) {
            return;
        }
        // Coordinates are offsets from the top-left because initLayoutParams sets START|TOP
        // gravity.
        layoutParams.x = newX;
        layoutParams.y = newY;

        // Every move writes both coordinates to prefs, each drag step included, so show and
        // initLayoutParams restore the last position.
        TSdkCore.getInstance().getPrefs().putInt("float_ball_x", newX);
        TSdkCore.getInstance().getPrefs().putInt("float_ball_y", newY);
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    public final void initViews() {
        // Keeps any window manager already fetched when setup runs again.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // The layout and ids are looked up by name at runtime through ResourcesUtils; the layout
        // must hold each id below, or the casts and listener calls that follow fail.
        rootView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutID("shyx_float_window", context), null);

        showLeftLogo = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_fl_logo_show_left", context));    // 显示左侧图标
        hideLeftLogo = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_left", context));    // 左侧隐藏
        hideRightLogo = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_fl_logo_hide_right", context));  // 右侧隐藏

        leftContainer = (LinearLayout) rootView.findViewById(ResourcesUtils.getID("tr_fl_contain_left", context));   // 左侧容器

        accountLayout = (LinearLayout) rootView.findViewById(ResourcesUtils.getID("tr_fl_account_left", context));
        serviceLayout = (LinearLayout) rootView.findViewById(ResourcesUtils.getID("tr_fl_service_left", context));
        emptyLeftLayout = (LinearLayout) rootView.findViewById(ResourcesUtils.getID("tr_fl_empty_left", context));
        emptyRightLayout = (LinearLayout) rootView.findViewById(ResourcesUtils.getID("tr_fl_empty_right", context));
        // The notice entry is looked up inside leftContainer rather than rootView.
        noticeLayout = (LinearLayout) leftContainer.findViewById(ResourcesUtils.getID("tr_fl_notice_left", context));

        serviceRedIcon = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_service_red_icon", context));
        leftRedIcon = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_float_left_red_icon", context));
        rightRedIcon = (ImageView) rootView.findViewById(ResourcesUtils.getID("tr_float_right_red_icon", context));

        hideLayout = (LinearLayout) rootView.findViewById(ResourcesUtils.getID("tr_fl_hide_left", context));

        // All three logos share one touch listener, which tells them apart by view id.
        showLeftLogo.setOnTouchListener(touchListener);
        hideLeftLogo.setOnTouchListener(touchListener);
        hideRightLogo.setOnTouchListener(touchListener);

        // Menu entries go to onClick, which acts on the view id.
        accountLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);

        serviceLayout.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.VISIBLE);
    }

    public final void initLayoutParams() {
        // Wrap-content window of application-window type. It is not focusable, so key input stays
        // with the app below; it is not touch-modal, so touches outside the ball pass through; and
        // it is laid out in screen coordinates.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // Only the right edge is restored here; a saved x at or below half the width leaves x at
        // its default of 0.
        int floatBallX = TSdkCore.getInstance().getPrefs().getInt("float_ball_x", 0);
        if (floatBallX > ScreenUtils.getScreenWidth(context) / 2) {
            layoutParams.x = ScreenUtils.getScreenWidth(context);
        }

        layoutParams.y = TSdkCore.getInstance().getPrefs().getInt("float_ball_y", ScreenUtils.getScreenHeight(context) / 2);
        // A saved y below the screen bottom resets to mid-height: with a height of 1920, a saved
        // 2000 becomes 960.
        if (layoutParams.y > ScreenUtils.getScreenHeight(context)) {
            layoutParams.y = ScreenUtils.getScreenHeight(context) / 2;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the service entry also clears the red badges.
        if (v.getId() == accountLayout.getId()) {
            listener.onFloatBallClick(CLICK_ACCOUNT);
        } else if (v.getId() == serviceLayout.getId()) {
            listener.onFloatBallClick(CLICK_SERVICE);
            setRedIconsVisible(false);
        } else if (v.getId() == noticeLayout.getId()) {
            listener.onFloatBallClick(CLICK_NOTICE);

        } else if (v.getId() == hideLayout.getId()) {
            // The hide entry removes the whole window instead of notifying the listener.
            remove();
        }
    }

    /**
     * Counts down COUNTDOWN_MS and then hides the ball; show and the drag-release paths start it,
     * while remove and ACTION_DOWN cancel it.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Posts the hide through handler, so updateState runs on that handler's looper thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateState(STATE_HIDDEN);
                }
            });
        }
    };

    /**
     * 用来监听
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Drag state shared by all three logos. startX and startY hold the last raw screen
        // position and are reset after each move, so disX and disY are per-event deltas; hasMove
        // records whether this gesture crossed the drag threshold.
        public float startX;
        public float startY;
        public float endX;
        public float endY;
        public float disX;
        public float disY;
        public boolean hasMove = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtils.d(TAG, "MotionEvent.ACTION_DOWN -->");
                    // A touch stops the pending auto-hide, and touching an edge icon expands the
                    // ball first.
                    if (countDownTimer != null) countDownTimer.cancel();

                    if (v.getId() == hideLeftLogo.getId()) {
                        updateState(STATE_NORMAL);
                    } else if (v.getId() == hideRightLogo.getId()) {
                        updateState(STATE_NORMAL);
                    }
                    startX = event.getRawX();
                    startY = event.getRawY();
                    hasMove = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    endX = event.getRawX();
                    endY = event.getRawY();
                    disX = endX - startX;
                    disY = endY - startY;

                    // The drag threshold is a per-event distance above 10 px. Deltas of 6 and 8
                    // give exactly 10 and start no drag; deltas of 9 and 9 give about 12.7 and do.
                    if (distance((double) disX, (double) disY) > 10) {
                        updateState(STATE_MOVING);
                        hasMove = true;
                    }

                    // moving may already be true from an earlier state, such as right after show,
                    // and then even small deltas move the window.
                    if (moving) {
                        // Adds the delta to the current window offset; raw screen coordinates are
                        // used because the view itself moves under the finger.
                        moveTo(layoutParams.x + (int) disX, layoutParams.y + (int) disY);
                    }
                    startX = endX;
                    startY = endY;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // On release the logo snaps to the nearer edge. A tap that did not drag, made
                    // while in the moving state, opens the menu. After a drag, or when the menu
                    // was already open, the ball stays a bare logo and the countdown restarts.
                    if (v.getId() == showLeftLogo.getId()) {
                        if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                            moveTo(ScreenUtils.getScreenWidth(context), layoutParams.y);
                        } else {
                            moveTo(0, layoutParams.y);
                        }
                        LogUtils.d(TAG, "MotionEvent.ACTION_UP -->logoImage isMove ==" + moving);
                        if (moving) {
                            if (hasMove) {
                                updateState(STATE_MOVING);
                                if (countDownTimer != null)
                                    countDownTimer.start();
                            } else {
                                updateState(STATE_NORMAL);
                            }
                        } else {
                            updateState(STATE_MOVING);
                            if (countDownTimer != null)
                                countDownTimer.start();
                        }
                    } else if (v.getId() == hideLeftLogo.getId()) {
                        LogUtils.d(TAG, "MotionEvent.ACTION_UP -->leftLogo isMove ==" + moving);
                        if (moving) {
                            moveTo(0, layoutParams.y);
                            updateState(STATE_MOVING);
                            if (countDownTimer != null)
                                countDownTimer.start();
                        }
                    } else if (v.getId() == hideRightLogo.getId()) {
                        LogUtils.d(TAG, "MotionEvent.ACTION_UP -->leftLogo isMove ==" + moving);
                        if (moving) {
                            moveTo(ScreenUtils.getScreenWidth(context), layoutParams.y);
                            updateState(STATE_MOVING);
                            if (countDownTimer != null)
                                countDownTimer.start();
                        }
                    }
                    break;
                }
            }
            // Consumes every event, so the touched logo keeps getting the whole gesture.
            return true;
        }
    };

    /**
     * Receives the CLICK_ codes that onClick sends for menu taps.
     */
    public interface FloatBallListener {
        void onFloatBallClick(int type);
    }

    /**
     * 勾股定理获取两点之间的数据
     */
    public final double distance(Double disX, Double disY) {
        double x = Math.abs(disX);
        double y = Math.abs(disY);
        // Straight-line length of the delta: for 3 and 4 it returns 5.
        return Math.sqrt(x * x + y * y);
    }

    public void setRedIconsVisible(boolean visible) {
        // Showing sets the service badge and, unless the ball is moving, the edge badge on the
        // side in hiddenOnLeft; hiding clears all three badges.
        if (visible) {
            serviceRedIcon.setVisibility(View.VISIBLE);
            if (moving) {
                rightRedIcon.setVisibility(View.GONE);
                leftRedIcon.setVisibility(View.GONE);
                return;
            }

            if (hiddenOnLeft) {
                leftRedIcon.setVisibility(View.VISIBLE);
                rightRedIcon.setVisibility(View.GONE);
            } else {
                rightRedIcon.setVisibility(View.VISIBLE);
                leftRedIcon.setVisibility(View.GONE);
            }
        } else {
            serviceRedIcon.setVisibility(View.GONE);
            leftRedIcon.setVisibility(View.GONE);
            rightRedIcon.setVisibility(View.GONE);
        }
    }

}
