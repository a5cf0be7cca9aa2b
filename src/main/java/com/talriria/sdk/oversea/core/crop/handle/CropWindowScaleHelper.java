package com.talriria.sdk.oversea.core.crop.handle;

import android.graphics.RectF;

import com.talriria.sdk.oversea.core.crop.edge.Edge;

/**
 * Handler to update the crop window edges by a given drag coordinate position
 * (limited to the image bounds).
 */
public class CropWindowScaleHelper {

    /** The top or bottom edge, moved along the y-axis */
    public final Edge mVerticalEdge;

    /** The left or right edge, moved along the x-axis */
    public final Edge mHorizontalEdge;

    public CropWindowScaleHelper(Edge verticalEdge, Edge horizontalEdge) {
        mVerticalEdge = verticalEdge;
        mHorizontalEdge = horizontalEdge;
    }

    /**
     * Update the crop window based on the selected edges and limited to the
     * specified image bounds.
     */
    public void updateCropWindow(float x, float y, RectF imageRect) {
        // Each edge is updated on its own, so a corner drag clamps each axis independently against
        // the image and its opposite edge.
        if (mVerticalEdge != null) {
            mVerticalEdge.updateCoordinate(x, y, imageRect);
        }
        if (mHorizontalEdge != null) {
            mHorizontalEdge.updateCoordinate(x, y, imageRect);
        }
    }
}
