/*
 * Appends to a Path an approximate half circle whose diameter runs from one point to another. It
 * is drawn as two cubic Béziers that meet at the arc's farthest point. The side of the bulge comes
 * from bClockDir and the direction of travel.
 */
package graphics.arc;

import android.graphics.Path;
import android.graphics.PointF;

public class PathCurves {

	/**
	 * The path's current point must already be at pointStart, since cubicTo starts from it.
	 * Non-vertical segments bulge only in y, so they give a half circle only when both points
	 * share a y.
	 */
	public static void addCurve(PointF pointStart, PointF pointEnd, Path path, boolean bClockDir) {
		PointF midPoint = new PointF(pointStart.x + (pointEnd.x - pointStart.x) / 2.0F,
				pointStart.y + (pointEnd.y - pointStart.y) / 2.0F);

		float radiusMp2Start = (float) (Math
				.sqrt(Math.pow(midPoint.x - pointStart.x, 2) + Math.pow(midPoint.y - pointStart.y, 2)));

		// This is the control-handle length for each quarter arc, as a fraction of the radius.
		float param = 0.55191505F * radiusMp2Start;

		boolean bVertical = pointStart.x == pointEnd.x;
		if (bVertical) {
			boolean bOri = pointEnd.y - pointStart.y > 0.0f;
			int factor = bOri ? 1 : -1;
			if (bClockDir) {
				path.cubicTo(pointStart.x + param * factor, pointStart.y, midPoint.x + radiusMp2Start * factor,
						midPoint.y - param * factor, midPoint.x + radiusMp2Start * factor, midPoint.y);
				path.cubicTo(midPoint.x + radiusMp2Start * factor, midPoint.y + param * factor,
						pointEnd.x + param * factor, pointEnd.y, pointEnd.x, pointEnd.y);
			} else {
				path.cubicTo(pointStart.x - param * factor, pointStart.y, midPoint.x - radiusMp2Start * factor,
						midPoint.y - param * factor, midPoint.x - radiusMp2Start * factor, midPoint.y);
				path.cubicTo(midPoint.x - radiusMp2Start * factor, midPoint.y + param * factor,
						pointEnd.x - param * factor, pointEnd.y, pointEnd.x, pointEnd.y);
			}

		} else {
			boolean bOri = pointEnd.x - pointStart.x > 0.0f;
			int factor = bOri ? 1 : -1;

			if (bClockDir) {
				// Example: from (0,0) to (10,0) the radius is 5 and param is about 2.76. This
				// curve ends at (5,-5) with controls (0,-2.76) and (2.24,-5), and the next curve
				// ends at (10,0).
				path.cubicTo(pointStart.x, pointStart.y - param * factor, midPoint.x - param * factor,
						midPoint.y - radiusMp2Start * factor, midPoint.x, midPoint.y - radiusMp2Start * factor);

				path.cubicTo(midPoint.x + param * factor, midPoint.y - radiusMp2Start * factor, pointEnd.x,
						pointEnd.y - param * factor, pointEnd.x, pointEnd.y);
			} else {
				path.cubicTo(pointStart.x, pointStart.y + param * factor, midPoint.x - param * factor,
						midPoint.y + radiusMp2Start * factor, midPoint.x, midPoint.y + radiusMp2Start * factor);

				path.cubicTo(midPoint.x + param * factor, midPoint.y + radiusMp2Start * factor, pointEnd.x,
						pointEnd.y + param * factor, pointEnd.x, pointEnd.y);
			}

		}

	}

}
