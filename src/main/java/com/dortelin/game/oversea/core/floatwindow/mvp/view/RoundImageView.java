/*
 * Draws a bitmap drawable stretched to fill the view with rounded corners of radius 20, by
 * painting a round rectangle with a BitmapShader scaled to the view's size. The shader, the bitmap
 * it was built from and the matrix persist across draws, and the shader is rebuilt only when the
 * drawable's bitmap changes. Drawables that are not a BitmapDrawable fall back to normal ImageView
 * drawing.
 */
package com.dortelin.game.oversea.core.floatwindow.mvp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dortelin.game.oversea.core.R;

public class RoundImageView extends AppCompatImageView {

    public Paint paint;
    public RectF bounds;
    public int borderWidth = 0;
    public BitmapShader shader = null;
    public Matrix shaderMatrix = null;
    /**
     * Compared by reference in onDraw to decide whether the cached shader still matches the
     * current bitmap.
     */
    private Bitmap shaderBitmap = null;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        if (a != null) {
            a.recycle();
        }

        paint = new Paint();
        bounds = new RectF();
    }

    public final void resetPaint() {
        // Reset clears the shader left from the previous draw, so anti-aliasing has to be turned
        // back on each time.
        paint.reset();
        paint.setAntiAlias(true);
    }



    @Override
    public void onDraw(Canvas canvas) {
        resetPaint();

        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            // The shader is rebuilt whenever the drawable's bitmap changes.
            if (shader == null || shaderBitmap != bitmap) {
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderBitmap = bitmap;
            }
            paint.setShader(shader);
            if (shaderMatrix == null) {
                shaderMatrix = new Matrix();
            }
            // Each axis is scaled separately, so the image fills the view without keeping its
            // aspect ratio and the view's scale type is not applied; a 100x50 bitmap in a 200x200
            // view gets scales 2 and 4.
            shaderMatrix.setScale(getWidth() * 1f / bitmap.getWidth(),
                    getHeight() * 1f / bitmap.getHeight());
            shader.setLocalMatrix(shaderMatrix);

            bounds.set(0, 0, getWidth(), getHeight());
            // The matrix maps the bitmap exactly onto bounds, so the CLAMP tiling only matters at
            // the edges, and the corner radius is 20 on both axes.
            canvas.drawRoundRect(bounds,20,20,paint);

        } else {
            // Non-bitmap drawables get the standard square-cornered drawing.
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
