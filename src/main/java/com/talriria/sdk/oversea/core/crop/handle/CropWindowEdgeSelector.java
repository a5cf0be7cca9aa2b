package com.talriria.sdk.oversea.core.crop.handle;

import com.talriria.sdk.oversea.core.crop.edge.Edge;

/**
 * Determines which edge (or edges) to move based on which drag handlers were
 * pressed.
 */
public enum CropWindowEdgeSelector {

    /*
     * We want the transformation of these edges to occur in both horizontal
     * and vertical directions.
     */
    TOP_LEFT(new CropWindowScaleHelper(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CropWindowScaleHelper(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CropWindowScaleHelper(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CropWindowScaleHelper(Edge.BOTTOM, Edge.RIGHT)),

    /*
     * We want the transformation of these edges to occur only in either
     * the horizontal or vertical direction.
     */
    LEFT(new CropWindowScaleHelper(null, Edge.LEFT)),
    /**
     * Single-axis handles leave one edge null so only one axis follows the drag.
     */
    TOP(new CropWindowScaleHelper(Edge.TOP, null)),
    RIGHT(new CropWindowScaleHelper(null, Edge.RIGHT)),
    BOTTOM(new CropWindowScaleHelper(Edge.BOTTOM, null)),

    /*
     * Instead of moving/translating the TOP, BOTTOM, LEFT, and RIGHT edges,
     * we just want to translate the crop window without changing its shape.
     */
    CENTER(new CropWindowMoveHelper());

    /**
     * Helper that updates the crop window position and size based on the
     * selected edge.
     */
    public final CropWindowScaleHelper scaleHelper;

    /**
     * CENTER passes a CropWindowMoveHelper, so callers should call scaleHelper.updateCropWindow
     * instead of reading its edges, which are null for CENTER.
     */
    private CropWindowEdgeSelector(CropWindowScaleHelper handler) {
        scaleHelper = handler;
    }

}
