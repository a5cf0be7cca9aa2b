/*
 * Moves the whole crop box during a drag from its middle, keeping its width and height. The four
 * edge coordinates live in the shared CropEdge constants, so every change here is seen by all code
 * reading them. After the shift, at most one horizontal and one vertical edge is pulled back to
 * the image bounds, and its opposite edge moves by the same amount.
 */
package crop;

import android.graphics.RectF;

import com.dortelin.game.oversea.core.crop.edge.CropEdge;

public class CenterEdgePair extends EdgePair {

    public CenterEdgePair() {
        // No edges are stored; updateEdges is replaced below, so the base per-edge forwarding is
        // not used.
        super(null, null);
    }

    /**
     * Handle center drag movement.
     */
    @Override
    public void updateEdges(float x, float y, RectF imageRect) {
        float oldCenterX = (CropEdge.LEFT.getCoordinate() + CropEdge.RIGHT.getCoordinate()) / 2;
        float oldCenterY = (CropEdge.TOP.getCoordinate() + CropEdge.BOTTOM.getCoordinate()) / 2;

        // With left 10, right 50, top 0, bottom 40 and a touch at (20, 20), the center is (30, 20)
        // and the shift (-10, 0), giving left 0 and right 40.
        float diffX = x - oldCenterX;
        float diffY = y - oldCenterY;

        CropEdge.LEFT.offset(diffX);
        CropEdge.TOP.offset(diffY);
        CropEdge.RIGHT.offset(diffX);
        CropEdge.BOTTOM.offset(diffY);

        if (CropEdge.LEFT.isOutsideMargin(imageRect)) {
            float oldLeft = CropEdge.LEFT.getCoordinate();
            // If left then counts as outside an image whose left is 5, it becomes 5 and right
            // moves by the same +5 to 45, so the width stays 40.
            CropEdge.LEFT.initCoordinate(imageRect.left);
            CropEdge.RIGHT.offset(CropEdge.LEFT.getCoordinate() - oldLeft);
        } else if (CropEdge.RIGHT.isOutsideMargin(imageRect)) {
            float oldRight = CropEdge.RIGHT.getCoordinate();
            CropEdge.RIGHT.initCoordinate(imageRect.right);
            CropEdge.LEFT.offset(CropEdge.RIGHT.getCoordinate() - oldRight);
        }

        if (CropEdge.TOP.isOutsideMargin(imageRect)) {
            float oldTop = CropEdge.TOP.getCoordinate();
            CropEdge.TOP.initCoordinate(imageRect.top);
            CropEdge.BOTTOM.offset(CropEdge.TOP.getCoordinate() - oldTop);
        } else if (CropEdge.BOTTOM.isOutsideMargin(imageRect)) {
            float oldBottom = CropEdge.BOTTOM.getCoordinate();
            CropEdge.BOTTOM.initCoordinate(imageRect.bottom);
            CropEdge.TOP.offset(CropEdge.BOTTOM.getCoordinate() - oldBottom);
        }
    }
}
