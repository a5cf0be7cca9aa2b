/*
 * Keeps the activity's content view above the soft keyboard when the window is full screen. A
 * global layout listener compares the bottom of the visible window frame with the root view's
 * height on every layout pass. When the visible frame is cut by more than a quarter of that
 * height, the content's height is set to the visible part; otherwise it goes back to MATCH_PARENT.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In full-screen mode adjustResize does nothing, so this shrinks the content view to the visible
 * area while the soft keyboard shows.
 */
public class SoftHideKeyBoardUtil {
    private final View childOfContent;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    /**
     * The new instance is kept alive only by the layout listener it registers. Call this after
     * setContentView, so the content frame already has a child.
     */
    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Only a change in the visible bottom triggers a relayout. Without this check, each
        // requestLayout would fire the listener again and loop.
        if (usableHeightNow != usableHeightPrevious) {
            int full = childOfContent.getRootView().getHeight();
            int diff = full - usableHeightNow;
            // Example: root 2000 and visible bottom 1200 give a diff of 800 > 500, so the height
            // becomes 1200. A 100-pixel system bar gives a diff of 100 < 500, so the height stays
            // MATCH_PARENT.
            params.height = diff > full / 4 ? full - diff : FrameLayout.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
