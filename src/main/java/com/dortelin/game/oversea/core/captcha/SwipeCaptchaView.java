/*
 * ImageView that draws its image, then a darkened hole and a movable copy of the piece on top.
 * createCaptcha picks the hole position and renders the piece into a full-size bitmap; onDraw
 * shifts that bitmap sideways so the piece appears at dragerOffset. Callers call createCaptcha
 * after the drawable is set, then feed slider positions, then call matchCaptcha when the drag
 * ends.
 */
package com.dortelin.game.oversea.core.captcha;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dortelin.game.oversea.core.R;

import java.util.Random;

import graphics.arc.PathCurves;

/**
 * Slide captcha: cuts a puzzle piece out of the shown image at a random place; the user slides
 * the piece from the left edge (setCurrentSwipeValue) and matchCaptcha() checks that it was
 * dropped on its hole within matchDeviation pixels.
 */
public class SwipeCaptchaView extends ImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    /**
     * Size and tolerance come from XML attributes. The defaults are a 40dp square and a tolerance
     * of a quarter of that, i.e. 10dp.
     */
    private int captchaWidth;
    private int captchaHeight;
    private float matchDeviation;
    private final Random random = new Random();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path captchaPath;
    private Bitmap pieceBitmap;
    /**
     * Top-left corner of the hole, in view pixels.
     */
    private int captchaX;
    private int captchaY;
    /**
     * Current left edge of the dragged piece; 0 puts it at the view's left edge.
     */
    private int dragerOffset;
    private OnCaptchaMatchCallback onCaptchaMatchCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeCaptchaView);
        captchaWidth = ta.getDimensionPixelSize(R.styleable.SwipeCaptchaView_captchaWidth, defaultSize);
        captchaHeight = ta.getDimensionPixelSize(R.styleable.SwipeCaptchaView_captchaHeight, defaultSize);
        matchDeviation = ta.getDimension(R.styleable.SwipeCaptchaView_matchDeviation, defaultSize / 4f);
        ta.recycle();
        // Semi-transparent black, so the hole shows as a darkened patch of the image.
        holePaint.setColor(0x77000000);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        onCaptchaMatchCallback = callback;
    }

    /**
     * Before layout getWidth() is still 0, so this uses the drawable's intrinsic size;
     * contentHeight does the same for height.
     */
    private int contentWidth() {
        if (getWidth() > 0) {
            return getWidth();
        }
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    private int contentHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    /** Picks a new place for the piece and cuts it out of the current image. */
    public void createCaptcha() {
        int width = contentWidth();
        int height = contentHeight();
        // Needs room for two pieces across and one down. Otherwise nothing changes and any earlier
        // captcha stays.
        if (getDrawable() == null || width <= captchaWidth * 2 || height <= captchaHeight) {
            return;
        }
        // x lies in [width/3, width - captchaWidth). Width 300 with piece 40 gives 100..259, so
        // the hole is never in the left third, where the piece starts.
        captchaX = width / 3 + random.nextInt(width - width / 3 - captchaWidth);
        // y ranges from 0 to height - captchaHeight inclusive, so the piece always fits
        // vertically.
        captchaY = random.nextInt(height - captchaHeight + 1);
        captchaPath = createPiecePath(captchaX, captchaY);
        pieceBitmap = cutPiece(width, height);
        // A new captcha always starts with the piece at the left edge.
        dragerOffset = 0;
        invalidate();
    }

    /** Outline of the piece: a square with a half-circle bump on its top and right sides. */
    private Path createPiecePath(int left, int top) {
        // Each bump spans the middle third of its side; width 60 gives a bump from 20 to 40.
        int gap = captchaWidth / 3;
        Path path = new Path();
        path.moveTo(left, top);
        path.lineTo(left + gap, top);
        PathCurves.addCurve(new PointF(left + gap, top), new PointF(left + gap * 2, top), path, true);
        path.lineTo(left + captchaWidth, top);
        path.lineTo(left + captchaWidth, top + gap);
        PathCurves.addCurve(new PointF(left + captchaWidth, top + gap), new PointF(left + captchaWidth, top + gap * 2), path, true);
        path.lineTo(left + captchaWidth, top + captchaHeight);
        path.lineTo(left, top + captchaHeight);
        path.close();
        return path;
    }

    private Bitmap cutPiece(int width, int height) {
        // The drawable is rendered at the content size so its pixels line up with the path, which
        // uses the same coordinates.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = getDrawable();
        Canvas imageCanvas = new Canvas(image);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(imageCanvas);
        Bitmap piece = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(piece);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws the piece shape as an opaque mask. SRC_IN then keeps image pixels only inside the
        // mask and leaves the rest of the bitmap transparent.
        canvas.drawPath(captchaPath, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, maskPaint);
        return piece;
    }

    /** Puts the piece back at the left edge. */
    public void resetCaptcha() {
        dragerOffset = 0;
        invalidate();
    }

    /**
     * Largest offset that keeps the piece inside the view; a slider maps its range onto 0..this
     * value.
     */
    public int getMaxSwipeValue() {
        return Math.max(0, contentWidth() - captchaWidth);
    }

    /**
     * Values are used as given, so callers keep them within 0..getMaxSwipeValue() for the piece to
     * stay in view.
     */
    public void setCurrentSwipeValue(int value) {
        dragerOffset = value;
        invalidate();
    }

    /** Reports through the callback whether the piece lies on its hole. */
    public void matchCaptcha() {
        if (onCaptchaMatchCallback == null || captchaPath == null) {
            return;
        }
        // The match is strict: with the hole at 150 and deviation 10, offsets 141..159 succeed and
        // 140 fails.
        if (Math.abs(dragerOffset - captchaX) < matchDeviation) {
            onCaptchaMatchCallback.matchSuccess(this);
        } else {
            onCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (captchaPath == null || pieceBitmap == null) {
            return;
        }
        canvas.drawPath(captchaPath, holePaint);
        // The bitmap is full size with the piece at captchaX, so drawing it at dragerOffset -
        // captchaX puts the piece's left edge at dragerOffset. The top stays at 0, so the piece
        // moves only horizontally.
        canvas.drawBitmap(pieceBitmap, dragerOffset - captchaX, 0, piecePaint);
    }
}
