/*
 * Runs a draggable floating ball shown as a window overlay, with three visual states: an expanded
 * menu, the ball alone, and a logo docked to the left or right edge. The touch listener turns
 * presses and drags into state changes through updateLogoStatus, and it moves the window through
 * updateFloatBallLocation, which saves each position to preferences. hideTimer docks the ball 2.5
 * s after a drag or collapse ends. isMoved is shared state that is true only in the ball-alone
 * state, and it decides whether a move drags the window and whether a tap opens the menu. Menu
 * clicks reach callback as numeric codes, onMsgFresh toggles unread badges, and both update
 * methods do nothing until windowManager, layoutParams and floatView are set.
 */
package com.talriria.sdk.oversea.core.floatwindow.floatball;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talriria.sdk.oversea.core.common.entity.RoleData;
import com.talriria.sdk.oversea.core.config.SDKConfiguration;
import com.talriria.sdk.oversea.core.core.TSdkCore;
import com.talriria.sdk.oversea.core.manager.FloatWindowManager$1;
import com.talriria.sdk.oversea.core.manager.UserManager;
import com.talriria.sdk.oversea.core.utils.LogUtils;
import com.talriria.sdk.oversea.core.utils.ScreenUtils;
import com.talriria.sdk.oversea.core.utils.SizeUtils;

public final class FloatBallView
        implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that constructs the view, so the dock that hideTimer posts
     * when it finishes runs on that thread.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public final Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View floatView;
    public ImageView logoImage;
    public ImageView newMsgBadge;
    public ImageView leftLogo;
    public ImageView rightLogo;
    public ImageView leftMsgDot;
    public ImageView rightMsgDot;
    public LinearLayout logoLayout;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public LinearLayout vipLayout;
    public LinearLayout serviceLayout;
    public LinearLayout accountLayout;
    public LinearLayout giftLayout;
    public LinearLayout closeLayout;
    public LinearLayout messageLayout;
    public LinearLayout strategyLayout;
    public LinearLayout emailLayout;
    public FloatBallCallback callback;
    public boolean isShowing;
    /**
     * True only in the ball-alone state (status 2), and statuses 1 and 3 clear it; drag steps move
     * the window only while it is true.
     */
    public boolean isMoved = false;
    /**
     * Records the side of the last dock and is set only by status 3; onMsgFresh uses it to pick
     * which edge dot to show.
     */
    public boolean isOnLeft = true;

    /**
     * Single-shot 2.5 s countdown whose ticks do nothing and whose finish docks the ball; each
     * press and the close item cancel it, and each release that leaves the ball alone restarts it.
     */
    public final CountDownTimer hideTimer = new CountDownTimer(2500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateLogoStatus(3);
                }
            });
        }
    };

    /**
     * Raw screen coordinates of the previous touch event; downX/downY advance after each move
     * step, so moveX/moveY hold the change since the last event, not since the press.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float moveX;
    private float moveY;

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Scoped to the current gesture: reset on each press and set once a single move step
        // exceeds 10 px.
        boolean isMove;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.d("FloatBallView", "MotionEvent.ACTION_DOWN -->");
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    // Pressing a docked logo expands the menu at once, which also clears isMoved.
                    if (view.getId() == leftLogo.getId() || view.getId() == rightLogo.getId()) {
                        updateLogoStatus(1);
                    }
                    downX = event.getRawX();
                    downY = event.getRawY();
                    isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    upX = event.getRawX();
                    upY = event.getRawY();
                    moveX = upX - downX;
                    moveY = upY - downY;
                    double absX = Math.abs((double) moveX);
                    double absY = Math.abs((double) moveY);
                    // Measures only this step, e.g. (100,100) to (107,108) gives about 10.6 px and
                    // switches to ball-alone, while a step of exactly 10 px does not.
                    if (Math.sqrt(absY * absY + absX * absX) > 10.0) {
                        updateLogoStatus(2);
                        isMove = true;
                    }
                    // Because status 2 has just set isMoved, the step that crosses the threshold
                    // already moves the window; in the menu state with only small steps the window
                    // stays put.
                    if (isMoved) {
                        updateFloatBallLocation(layoutParams.x + (int) moveX, layoutParams.y + (int) moveY);
                    }
                    downX = upX;
                    downY = upY;
                    break;
                case MotionEvent.ACTION_UP:
                    if (view.getId() == logoImage.getId()) {
                        // Snaps to the nearer edge: on a 1080 px wide screen x = 600 is past 540
                        // and goes to 1080, while x = 400 goes to 0.
                        if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                            updateFloatBallLocation(ScreenUtils.getScreenWidth(context), layoutParams.y);
                        } else {
                            updateFloatBallLocation(0, layoutParams.y);
                        }
                        LogUtils.d("FloatBallView", "MotionEvent.ACTION_UP -->logoImage isMove ==" + isMoved);
                        // A tap without a drag in the ball-alone state opens the menu and returns
                        // before the timer starts, so the menu stays open; any other release
                        // leaves the ball alone and starts the dock countdown.
                        if (isMoved) {
                            if (!isMove) {
                                updateLogoStatus(1);
                                return true;
                            } else {
                                updateLogoStatus(2);
                                if (hideTimer != null) {
                                    hideTimer.start();
                                }
                            }
                        } else {
                            updateLogoStatus(2);
                            if (hideTimer != null) {
                                hideTimer.start();
                            }
                        }
                    } else if (view.getId() == leftLogo.getId()) {
                        LogUtils.d("FloatBallView", "MotionEvent.ACTION_UP -->leftLogo isMove ==" + isMoved);
                        // isMoved is false here unless a move step crossed the threshold, because
                        // the press already expanded the menu, so a plain tap leaves the menu
                        // open.
                        if (!isMoved) {
                            return true;
                        }
                        // A dragged left logo always returns to the left edge wherever it was
                        // dropped; the right logo branch does the same with the right edge.
                        updateFloatBallLocation(0, layoutParams.y);
                        updateLogoStatus(2);
                        if (hideTimer != null) {
                            hideTimer.start();
                        }
                    } else if (view.getId() == rightLogo.getId()) {
                        LogUtils.d("FloatBallView", "MotionEvent.ACTION_UP -->leftLogo isMove ==" + isMoved);
                        if (!isMoved) {
                            return true;
                        }
                        updateFloatBallLocation(ScreenUtils.getScreenWidth(context), layoutParams.y);
                        updateLogoStatus(2);
                        if (hideTimer != null) {
                            hideTimer.start();
                        }
                    }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * The Activity is kept as the Context used to measure screen width.
     */
    public FloatBallView(Activity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // callback must be a FloatWindowManager$1 because every menu branch casts to it; the items
        // map to codes 1 through 7 in this order, and the first matching id wins.
        if (v.getId() == accountLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(1);
        } else if (v.getId() == giftLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(2);
        } else if (v.getId() == vipLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(3);
        } else if (v.getId() == serviceLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(4);
        } else if (v.getId() == messageLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(5);
            // Opening messages clears the ball badge and both edge dots.
            onMsgFresh(false);
        } else if (v.getId() == strategyLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(6);
        } else if (v.getId() == emailLayout.getId()) {
            ((FloatWindowManager$1) callback).onFloatBallClick(7);
        } else if (v.getId() == closeLayout.getId()) {
            // Removal is immediate, and cancelling the timer keeps a pending dock from updating
            // the removed view.
            windowManager.removeViewImmediate(floatView);
            isShowing = false;
            if (hideTimer != null) {
                hideTimer.cancel();
            }
        }
    }

    public final void updateFloatBallLocation(int x, int y) {
        if (windowManager == null || layoutParams == null || floatView == null) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // The position is saved under fixed keys before the window is updated, on every call,
        // including each drag step.
        TSdkCore.getInstance().spHelper.putInt(x, "tr_float_ball_x");
        TSdkCore.getInstance().spHelper.putInt(y, "tr_float_ball_y");
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    // 1: menu expanded, 2: ball only, 3: docked to the screen edge
    public final void updateLogoStatus(int status) {
        // Side choices below read layoutParams.x, so a caller that moves the ball must call
        // updateFloatBallLocation first for the side to be right.
        if (windowManager == null || layoutParams == null || floatView == null) {
            return;
        }
        switch (status) {
            case 1:
                RoleData roleData = UserManager.getInstance().cacheRole;
                if (roleData != null) {
                    LogUtils.d("floatball show-->" + roleData.toString());
                    // The VIP entry shows only when a role is cached, its level reaches
                    // vipMinLevel, vipMinLevel is non-zero and vipEnabled is 1; e.g. min 5, level
                    // 7 and enabled 1 show it, while min 0 hides it at every level.
                    if (roleData.getLevel() >= SDKConfiguration.vipMinLevel && SDKConfiguration.vipMinLevel != 0 && SDKConfiguration.vipEnabled == 1) {
                        vipLayout.setVisibility(View.VISIBLE);
                    } else {
                        vipLayout.setVisibility(View.GONE);
                    }
                } else {
                    vipLayout.setVisibility(View.GONE);
                }
                // A ball in the right half opens the right panel and aligns the 50 dp logo's right
                // edge with logoLayout's; otherwise the left panel opens with left edges aligned.
                if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                    leftPanel.setVisibility(View.GONE);
                    rightPanel.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50.0F), SizeUtils.dp2px(50.0F));
                    params.addRule(RelativeLayout.ALIGN_RIGHT, logoLayout.getId());
                    logoImage.setLayoutParams(params);
                } else {
                    leftPanel.setVisibility(View.VISIBLE);
                    rightPanel.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50.0F), SizeUtils.dp2px(50.0F));
                    params.addRule(RelativeLayout.ALIGN_LEFT, logoLayout.getId());
                    logoImage.setLayoutParams(params);
                }
                leftLogo.setVisibility(View.GONE);
                rightLogo.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                logoLayout.setVisibility(View.VISIBLE);
                isMoved = false;
                break;
            case 2:
                leftLogo.setVisibility(View.GONE);
                rightLogo.setVisibility(View.GONE);
                logoLayout.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                isMoved = true;
                break;
            case 3:
                // The same half-width split used by the release snap picks which docked logo
                // shows, and it records the side in isOnLeft.
                if (layoutParams.x > ScreenUtils.getScreenWidth(context) / 2) {
                    rightLogo.setVisibility(View.VISIBLE);
                    leftLogo.setVisibility(View.GONE);
                    logoLayout.setVisibility(View.GONE);
                    logoImage.setVisibility(View.GONE);
                    isOnLeft = false;
                } else {
                    leftLogo.setVisibility(View.VISIBLE);
                    rightLogo.setVisibility(View.GONE);
                    logoLayout.setVisibility(View.GONE);
                    logoImage.setVisibility(View.GONE);
                    isOnLeft = true;
                }
                isMoved = false;
            default:
                break;
        }
        // Runs for every status, including unknown values, which change no visibility but still
        // re-apply the layout.
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    public final void onMsgFresh(boolean isMsg) {
        // The ball badge shows in any state, but edge dots appear only outside the ball-alone
        // state, on the side stored by the last dock.
        if (isMsg) {
            newMsgBadge.setVisibility(View.VISIBLE);
            if (!isMoved) {
                if (isOnLeft) {
                    leftMsgDot.setVisibility(View.VISIBLE);
                    rightMsgDot.setVisibility(View.GONE);
                } else {
                    rightMsgDot.setVisibility(View.VISIBLE);
                    leftMsgDot.setVisibility(View.GONE);
                }
            } else {
                rightMsgDot.setVisibility(View.GONE);
                leftMsgDot.setVisibility(View.GONE);
            }
        } else {
            newMsgBadge.setVisibility(View.GONE);
            rightMsgDot.setVisibility(View.GONE);
            leftMsgDot.setVisibility(View.GONE);
        }
    }

    /**
     * Declares no methods; onClick casts the instance to FloatWindowManager$1 to reach
     * onFloatBallClick.
     */
    public interface FloatBallCallback {
    }
}
