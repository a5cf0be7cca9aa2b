/*
 * Appends to a Path a half circle whose diameter runs from one point to another, built from two
 * cubic Bézier curves that each approximate a quarter arc.
 */
package com.talriria.sdk.oversea.core.captcha;

import android.graphics.Path;
import android.graphics.PointF;

public final class DrawHelperUtils {

    /**
     * 绘制部分圆
     *
     * @param rp        第一个点
     * @param np        第三个点
     * @param path      路径
     * @param clockwise 是否顺时针绘制
     */
    public static void drawPartCircle(PointF rp, PointF np, Path path, boolean clockwise) {
        //两点间中间点
        PointF midPointF = new PointF(rp.x + (np.x - rp.x) / 2, rp.y + (np.y - rp.y) / 2);
        //半径
        float radius = (float) Math.sqrt(Math.pow(midPointF.x - rp.x, 2) + Math.pow(midPointF.y - rp.y, 2));
        //使用 0.552 系数是让绘制出来的曲线近似于绘制 1/4 Arc 的曲线
        float k = 0.551915024494f * radius;

        // The path's current point must already be rp, since cubicTo starts there. Example: rp
        // (0,0) and np (0,10) give centre (0,5), radius 5, k about 2.76 and t 1. Drawn clockwise,
        // the curves pass through (5,5) and end at (0,10), bulging toward +x.
        if (rp.x == np.x) {
            float t = np.y - rp.y > 0 ? 1 : -1;
            if (clockwise) {
                path.cubicTo(rp.x + k * t, rp.y, midPointF.x + t * radius, midPointF.y - k * t, midPointF.x + t * radius, midPointF.y);
                path.cubicTo(midPointF.x + t * radius, midPointF.y + k * t, np.x + k * t, np.y, np.x, np.y);
            } else {
                path.cubicTo(rp.x - k * t, rp.y, midPointF.x - t * radius, midPointF.y - k * t, midPointF.x - t * radius, midPointF.y);
                path.cubicTo(midPointF.x - t * radius, midPointF.y + k * t, np.x - k * t, np.y, np.x, np.y);
            }
        } else {
            // Any pair not sharing x takes this branch, which bulges along y on the side set by
            // the sign of the x difference.
            float t = np.x - rp.x > 0 ? 1 : -1;
            if (clockwise) {
                path.cubicTo(rp.x, rp.y - k * t, midPointF.x - k * t, midPointF.y - t * radius, midPointF.x, midPointF.y - t * radius);
                path.cubicTo(midPointF.x + k * t, midPointF.y - t * radius, np.x, np.y - k * t, np.x, np.y);
            } else {
                path.cubicTo(rp.x, rp.y + k * t, midPointF.x - k * t, midPointF.y + t * radius, midPointF.x, midPointF.y + t * radius);
                path.cubicTo(midPointF.x + k * t, midPointF.y + t * radius, np.x, np.y + k * t, np.x, np.y);
            }
        }
    }
}
