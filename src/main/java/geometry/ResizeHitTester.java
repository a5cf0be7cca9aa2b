/*
 * Decides which part of a selection rectangle a touch point grabs and how far the point sits from
 * that part. hitTestHandle checks, in order, the nearest corner within touchSlope, then the top,
 * bottom, left and right edges, then the interior, and returns null for a miss. computeHandleDelta
 * then turns the chosen handle into an offset from the touch point to it. The remaining helpers
 * are the shared distance and containment tests.
 */
package geometry;

import android.graphics.PointF;

import crop.ResizeHandle;

/**
 * 选择框 resize 碰撞检测（点、距离、拖拽时的 delta 计算）。
 * 与视图、Path 无关，仅根据坐标与矩形边界判断命中哪个 handle 以及拖拽时的位移。
 */
public class ResizeHitTester {

    /**
     * Example with the rect 0,0,100,100 and slope 10: a touch at 3,4 is 5 from the top-left corner
     * and returns TOP_LEFT. A touch at 5,50 is over 50 from every corner and misses both
     * horizontal edges. It is 5 from x=0 inside the open span 0..100, so it returns LEFT.
     */
    public static ResizeHandle hitTestHandle(float x, float y, float left, float top, float right, float bottom, float touchSlope) {
        ResizeHandle handle = null;
        float dMin = Float.POSITIVE_INFINITY;

        float dTL = distance(x, y, left, top);
        // Strict comparisons mean an equal distance keeps the earlier corner, in the order
        // top-left, top-right, bottom-left, bottom-right.
        if (dTL < dMin) {
            dMin = dTL;
            handle = ResizeHandle.TOP_LEFT;
        }
        float dTR = distance(x, y, right, top);
        if (dTR < dMin) {
            dMin = dTR;
            handle = ResizeHandle.TOP_RIGHT;
        }
        float dBL = distance(x, y, left, bottom);
        if (dBL < dMin) {
            dMin = dBL;
            handle = ResizeHandle.BOTTOM_LEFT;
        }
        float dBR = distance(x, y, right, bottom);
        if (dBR < dMin) {
            dMin = dBR;
            handle = ResizeHandle.BOTTOM_RIGHT;
        }
        if (dMin <= touchSlope) {
            return handle;
        }

        if (isOnHorizontalEdge(x, y, left, right, top, touchSlope)) {
            return ResizeHandle.TOP;
        }
        if (isOnHorizontalEdge(x, y, left, right, bottom, touchSlope)) {
            return ResizeHandle.BOTTOM;
        }
        if (isOnVerticalEdge(x, y, left, top, bottom, touchSlope)) {
            return ResizeHandle.LEFT;
        }
        if (isOnVerticalEdge(x, y, right, top, bottom, touchSlope)) {
            return ResizeHandle.RIGHT;
        }

        if (isInsideRect(x, y, left, top, right, bottom)) {
            return ResizeHandle.CENTER;
        }
        return null;
    }

    /**
     * Compute movement delta for the active handle.
     * - For corners: offset on both axes to that corner.
     * - For edges: offset on that edge's axis only.
     * - For center: offset to the middle of the rectangle.
     */
    public static void computeHandleDelta(
            ResizeHandle handle,
            float x,
            float y,
            float left,
            float top,
            float right,
            float bottom,
            PointF outDelta
    ) {
        float dx = 0f;
        float dy = 0f;

        // handle must be non-null, because switching on a null enum throws NullPointerException
        // and hitTestHandle returns null on a miss.
        switch (handle) {
            case TOP_LEFT:
                // Offsets are target minus touch, so touch plus delta lands on the handle; with
                // left 10 and x 14, dx is -4.
                dx = left - x;
                dy = top - y;
                break;
            case TOP_RIGHT:
                dx = right - x;
                dy = top - y;
                break;
            case BOTTOM_LEFT:
                dx = left - x;
                dy = bottom - y;
                break;
            case BOTTOM_RIGHT:
                dx = right - x;
                dy = bottom - y;
                break;
            case TOP:
                dy = top - y;
                break;
            case BOTTOM:
                dy = bottom - y;
                break;
            case LEFT:
                dx = left - x;
                break;
            case RIGHT:
                dx = right - x;
                break;
            case CENTER:
                float cx = (left + right) / 2f;
                float cy = (top + bottom) / 2f;
                dx = cx - x;
                dy = cy - y;
                break;
        }

        outDelta.set(dx, dy);
    }

    public static boolean isOnHorizontalEdge(float x, float y, float l, float r, float edgeY, float tol) {
        // Strict bounds leave the exact corner columns to the corner test, while isInsideRect
        // below is inclusive.
        return x > l && x < r && Math.abs(y - edgeY) <= tol;
    }

    public static boolean isOnVerticalEdge(float x, float y, float edgeX, float t, float b, float tol) {
        return Math.abs(x - edgeX) <= tol && y > t && y < b;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
