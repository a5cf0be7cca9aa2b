/*
 * Maps each crop-window drag handle to an EdgePair whose first slot holds the top or bottom edge
 * and whose second holds the left or right edge. Corners fill both slots, so a drag resizes on
 * both axes. Side handles fill one slot, and CENTER supplies a CenterEdgePair. Callers act on the
 * chosen handle only through scaleHelper.
 */
package crop;

import com.dortelin.game.oversea.core.crop.edge.CropEdge;

/**
 * Determines which edge (or edges) to move based on which drag handlers were
 * pressed.
 */
public enum ResizeHandle {

    /*
     * We want the transformation of these edges to occur in both horizontal
     * and vertical directions.
     */
    TOP_LEFT(new EdgePair(CropEdge.TOP, CropEdge.LEFT)),
    TOP_RIGHT(new EdgePair(CropEdge.TOP, CropEdge.RIGHT)),
    BOTTOM_LEFT(new EdgePair(CropEdge.BOTTOM, CropEdge.LEFT)),
    BOTTOM_RIGHT(new EdgePair(CropEdge.BOTTOM, CropEdge.RIGHT)),

    /*
     * We want the transformation of these edges to occur only in either
     * the horizontal or vertical direction.
     */
    LEFT(new EdgePair(null, CropEdge.LEFT)),
    /**
     * Single-axis handles leave one edge null so only one axis follows the drag.
     */
    TOP(new EdgePair(CropEdge.TOP, null)),
    RIGHT(new EdgePair(null, CropEdge.RIGHT)),
    BOTTOM(new EdgePair(CropEdge.BOTTOM, null)),

    /*
     * Instead of moving/translating the TOP, BOTTOM, LEFT, and RIGHT edges,
     * we just want to translate the crop window without changing its shape.
     */
    CENTER(new CenterEdgePair());

    /**
     * Helper that updates the crop window position and size based on the
     * selected edge.
     */
    public final EdgePair scaleHelper;

    /**
     * CENTER passes a CenterEdgePair, so callers should call scaleHelper.updateEdges
     * instead of reading its edges, which are null for CENTER.
     */
    private ResizeHandle(EdgePair handler) {
        // Set once per constant when the enum is initialized, so every drag on the same handle
        // shares one helper object.
        scaleHelper = handler;
    }

}
