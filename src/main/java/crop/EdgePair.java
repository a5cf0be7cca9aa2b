/*
 * Holds up to two crop edges moved together by one drag; updateEdges passes the touch point and
 * image bounds to the first edge, then the second, skipping either when null.
 */
package crop;

import android.graphics.RectF;

import com.dortelin.game.oversea.core.crop.edge.CropEdge;

public class EdgePair {

    public CropEdge firstEdge;


    public CropEdge secondEdge;

    public EdgePair(CropEdge first, CropEdge second) {
        firstEdge = first;
        secondEdge = second;
    }

    public void updateEdges(float x, float y, RectF imageRect) {
        if (firstEdge != null) {
            firstEdge.updateCoordinate(x, y, imageRect);
        }
        if (secondEdge != null) {
            secondEdge.updateCoordinate(x, y, imageRect);
        }
    }
}
