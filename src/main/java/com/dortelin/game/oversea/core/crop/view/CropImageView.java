/*
 * Shows a bitmap fit-centered and draws a crop rectangle over it whose edges live in the shared
 * CropEdge constants. Setting a bitmap or changing size re-seeds the edges 10% inside the drawn
 * bitmap rectangle, and onDraw shades the four bands outside the window and outlines it. A touch
 * down picks a ResizeHandle near the window and records a finger offset. Moves feed that handle's
 * scaleHelper with the bitmap rectangle as the limit, and up or cancel release it. getCroppedImage
 * maps the window back through the inverse image matrix to cut the bitmap.
 */
package com.dortelin.game.oversea.core.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dortelin.game.oversea.core.crop.edge.CropEdge;

import crop.ResizeHandle;
import geometry.ResizeHitTester;

/**
 * Image view with a movable, resizable crop window over the shown bitmap.
 */
public class CropImageView extends ImageView {

    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    /**
     * Filled by computeHandleDelta on ACTION_DOWN and added to every later move position before
     * the edges are updated.
     */
    private final PointF touchDelta = new PointF();
    /**
     * Hit radius for handles: 24 dp in pixels, for example 72 px at density 3.
     */
    private final float touchSlope;
    /**
     * Non-null only between a down that hit a handle and the matching up or cancel.
     */
    private ResizeHandle pressedHandle;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getBitmapRect and getCroppedImage both read the image matrix that this scale type
        // produces.
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlope = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFFFFFFFF);
        shadePaint.setColor(0x99000000);
    }

    /**
     * Every new bitmap re-seeds the edges, discarding the previous window.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initCropWindow();
    }

    /**
     * The image matrix depends on the view size, so the window is recomputed here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCropWindow();
    }

    /** Bounds of the bitmap as drawn inside this view. */
    private RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // An empty rectangle makes initCropWindow put all four edges at 0.
            return new RectF();
        }
        // Intrinsic size mapped through the image matrix gives the drawn bitmap within the content
        // area; adding the padding moves it into view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void initCropWindow() {
        RectF bitmapRect = getBitmapRect();
        // Seeds a window inset 10% per side: a 1000x500 drawn bitmap at (0,0) gives edges 100, 50,
        // 900 and 450.
        float insetX = bitmapRect.width() * 0.1f;
        float insetY = bitmapRect.height() * 0.1f;
        CropEdge.LEFT.initCoordinate(bitmapRect.left + insetX);
        CropEdge.TOP.initCoordinate(bitmapRect.top + insetY);
        CropEdge.RIGHT.initCoordinate(bitmapRect.right - insetX);
        CropEdge.BOTTOM.initCoordinate(bitmapRect.bottom - insetY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF bitmapRect = getBitmapRect();
        float l = CropEdge.LEFT.getCoordinate();
        float t = CropEdge.TOP.getCoordinate();
        float r = CropEdge.RIGHT.getCoordinate();
        float b = CropEdge.BOTTOM.getCoordinate();
        // Full-width strips above TOP and below BOTTOM, then side strips only between TOP and
        // BOTTOM, so no area is shaded twice.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, shadePaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, shadePaint);
        canvas.drawRect(bitmapRect.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, bitmapRect.right, b, shadePaint);
        // The outline is drawn last so it sits above the shade.
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here leaves the whole gesture to other views.
        if (!isEnabled() || getDrawable() == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float l = CropEdge.LEFT.getCoordinate();
                float t = CropEdge.TOP.getCoordinate();
                float r = CropEdge.RIGHT.getCoordinate();
                float b = CropEdge.BOTTOM.getCoordinate();
                pressedHandle = ResizeHitTester.hitTestHandle(x, y, l, t, r, b, touchSlope);
                if (pressedHandle != null) {
                    ResizeHitTester.computeHandleDelta(pressedHandle, x, y, l, t, r, b, touchDelta);
                    // Keeps ancestor views from taking the gesture while a handle is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returns true even when no handle was hit, so this view still receives the rest
                // of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != null) {
                    // The bitmap rectangle is recomputed on each move and passed as the clamp
                    // limit for the edges.
                    pressedHandle.scaleHelper.updateEdges(x + touchDelta.x, y + touchDelta.y, getBitmapRect());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle != null) {
                    pressedHandle = null;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                }
                return true;
        }
        return false;
    }

    /**
     * The part of the bitmap inside the crop window, in bitmap pixels.
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The edges are in view coordinates; subtracting the padding gives the content-area
        // coordinates that the image matrix maps into.
        RectF crop = new RectF(CropEdge.LEFT.getCoordinate() - getPaddingLeft(), CropEdge.TOP.getCoordinate() - getPaddingTop(),
                CropEdge.RIGHT.getCoordinate() - getPaddingLeft(), CropEdge.BOTTOM.getCoordinate() - getPaddingTop());
        Matrix inverse = new Matrix();
        // The inverse matrix turns screen pixels into bitmap pixels, for example at scale 0.5 a
        // 200-pixel-wide window covers 400 bitmap pixels.
        getImageMatrix().invert(inverse);
        inverse.mapRect(crop);
        // Origin is floored at 0 and the size capped at what remains of the bitmap, so
        // createBitmap stays within the source.
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height()));
        // An empty or inverted result returns the whole bitmap instead of a crop.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
