package com.talriria.sdk.oversea.core.crop.handle;

import android.graphics.RectF;

import com.talriria.sdk.oversea.core.crop.edge.Edge;

/**
 * Moves the whole crop window so that its center follows the touch point,
 * without changing its shape.
 */
public final class CropWindowMoveHelper extends CropWindowScaleHelper {

    public CropWindowMoveHelper() {
        super(null, null);
    }

    @Override
    public final void updateCropWindow(float x, float y, RectF currentImageBounds) {
        // Offset moves the window center to the touch point, e.g. edges 100 and 300 with x 250
        // give offsetX 50.
        float offsetX =  x - (Edge.LEFT.position + Edge.RIGHT.position) / 2.0f;
        float offsetY = y - (Edge.TOP.position + Edge.BOTTOM.position) / 2.0f;
        // Adjust the [left, top, right, bottom] coordinates.
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);
        // Make sure the crop window lies within the bounds of the image.
        if (Edge.LEFT.isOutsideMargin(currentImageBounds)) {
            offsetX = Edge.LEFT.position;
            Edge.LEFT.position = currentImageBounds.left;
            // Shifts RIGHT by the same amount LEFT was moved, e.g. LEFT at -20 with bound 0 moves
            // RIGHT by 20.
            Edge.RIGHT.offset(currentImageBounds.left - offsetX);
        } else if (Edge.RIGHT.isOutsideMargin(currentImageBounds)) {
            offsetX = Edge.RIGHT.position;
            Edge.RIGHT.position = currentImageBounds.right;
            Edge.LEFT.offset(currentImageBounds.right - offsetX);
        }
        if (Edge.TOP.isOutsideMargin(currentImageBounds)) {
            offsetY = Edge.TOP.position;
            Edge.TOP.position = currentImageBounds.top;
            Edge.BOTTOM.offset(currentImageBounds.top - offsetY);
        } else if (Edge.BOTTOM.isOutsideMargin(currentImageBounds)) {
            offsetY = Edge.BOTTOM.position;
            Edge.BOTTOM.position = currentImageBounds.bottom;
            Edge.TOP.offset(currentImageBounds.bottom - offsetY);
        }
    }
}
