/*
 * Robolectric test of the crop window's limits. It lays out a CropImageView at 400 by 300 with a
 * bitmap of the same size. It then drags the top-left corner past the opposite corner, and drags
 * the whole window by its middle far off the picture. The static CropEdge coordinates describe the
 * last laid-out crop view, so the checks read them directly.
 */
package com.dortelin.game.oversea.core.crop.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dortelin.game.oversea.core.crop.edge.CropEdge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop window of CropActivity keeps its minimum size and stays on the picture. */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState 0 means no modifier keys. recycle
        // hands the pooled event back after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void cornerDragStopsAtMinimumSizeAndMoveStaysOnPicture() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(view);
        view.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        // The first window is inset 10% on each side: LEFT at 40 of 400, so the cropped width is
        // 400 - 80 = 320, and the top sits at 30 of 300.
        assertEquals(40f, CropEdge.LEFT.getCoordinate(), 0.5f);
        assertEquals(320, view.getCroppedImage().getWidth());

        // the top-left corner dragged past the bottom-right one
        touch(view, MotionEvent.ACTION_DOWN, 40, 30);
        // The press at (40, 30) lands on the window's top-left corner. The move to (390, 290) goes
        // past the bottom-right corner at (360, 270).
        touch(view, MotionEvent.ACTION_MOVE, 390, 290);
        touch(view, MotionEvent.ACTION_UP, 390, 290);
        Bitmap small = view.getCroppedImage();
        // The corner stops where the window is 80 by 80 instead of crossing the fixed corner. The
        // window then spans (280, 190) to (360, 270).
        assertEquals(80, small.getWidth());
        assertEquals(80, small.getHeight());

        // the window dragged by its middle far off the picture stops at its edge
        touch(view, MotionEvent.ACTION_DOWN, 320, 230);
        // (320, 230) is the middle of that 80 by 80 window, so the press moves the whole window
        // rather than an edge.
        touch(view, MotionEvent.ACTION_MOVE, 1000, 1000);
        touch(view, MotionEvent.ACTION_UP, 1000, 1000);
        // The window stops flush with the picture's right and bottom, 400 and 300, and keeps its
        // 80-pixel width.
        assertEquals(400f, CropEdge.RIGHT.getCoordinate(), 0.5f);
        assertEquals(300f, CropEdge.BOTTOM.getCoordinate(), 0.5f);
        assertEquals(80, view.getCroppedImage().getWidth());
    }
}
