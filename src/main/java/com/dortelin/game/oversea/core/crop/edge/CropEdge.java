/*
 * Holds the four crop-window edge positions as enum constants, so each edge's coordinate is a
 * single process-wide value shared by every user of the enum. Touch moves go through
 * updateCoordinate, which clamps an edge to the image rectangle and keeps it at least 80 units
 * from the opposite edge by reading that edge's current position. isOutsideMargin and offset let a
 * caller shift an edge and then test it against bounds. The edges should be seeded with
 * initCoordinate before any update, since the minimum-gap rule reads the opposite edge's stored
 * value.
 */
package com.dortelin.game.oversea.core.crop.edge;

import android.graphics.RectF;

/**
 * A particular edge of the crop window.
 */
public enum CropEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * The x or y position of the edge */
    public float position;

    public float getCoordinate() {
        return position;
    }

    /**
     * Stores the value with no clamping; it seeds the window before touch updates apply their
     * limits.
     */
    public void initCoordinate(float coordinate) {
        position = coordinate;
    }

    /**
     * Set the edge coordinate value based on touch position (limited to crop
     * window min/max values).
     */
    public final void updateCoordinate(float x, float y, RectF imageRect) {
        // Cases follow declaration order: 0 LEFT, 1 TOP, 2 RIGHT, 3 BOTTOM; reordering the
        // constants breaks this switch.
        switch (ordinal()) {
            case 0: {
                float limitLeft = imageRect.left;
                // The image bound is checked first, so in the else branch only the opposite edge
                // limits the move.
                if (x - limitLeft < 0.0F)
                    x = limitLeft;
                else {
                    float limitRight = RIGHT.position;
                    // Keeps at least 80 units between LEFT and RIGHT, e.g. RIGHT at 300 caps LEFT
                    // at 220.
                    if (x + 80F >= limitRight)
                        x = limitRight - 80F;
                } this.position = x;break;
            }

            // Same rules as LEFT on the vertical axis: BOTTOM at 400 caps TOP at 320.
            case 1: {
                float limitTop = imageRect.top;
                if (y - limitTop < 0.0F)
                    y = limitTop;
                else {
                    float limitBottom = BOTTOM.position;
                    if (y + 80F >= limitBottom)
                        y = limitBottom - 80F;
                }   this.position = y;break;
            }

            // Past the image's right side the edge snaps to imageRect.right, and the 80-unit gap
            // to LEFT is not applied in that branch.
            case 2: {
                float limitRight = imageRect.right;
                if (limitRight - x < 0.0F)
                    x = limitRight;
                else {
                    float limitLeft = LEFT.position;
                    // Mirror of the LEFT rule: LEFT at 100 sets RIGHT to at least 180.
                    if (x - 80F <= limitLeft)
                        x = limitLeft + 80F;
                }this.position = x;break;
            }

            // Mirror of the TOP rule: TOP at 100 sets BOTTOM to at least 180.
            case 3: {
                float limitBottom = imageRect.bottom;
                if (limitBottom - y < 0.0F)
                    y = limitBottom;
                else {
                    float limitTop = TOP.position;
                    if (y - 80F <= limitTop)
                        y = limitTop + 80F;
                }this.position = y;break;
            }
        }
    }

    /**
     * Checks if the edge of the crop window is outside the given bounds.
     */
    public final boolean isOutsideMargin(RectF bounds) {
        // BOTTOM falls through to the final return, so any ordinal other than 0 to 2 is treated as
        // BOTTOM.
        switch (ordinal()) {
            case 0:
                return position - bounds.left < 0.0F;

            case 1:
                return position - bounds.top < 0.0F;

            case 2:
                return bounds.right - position < 0.0F;
        }
        return bounds.bottom - position < 0.0F;

    }

    /**
     * Adjust the coordinate of the edge by the given offset
     */
    public final void offset(float offsetY) {
        // Adds without limits; callers must check isOutsideMargin afterwards.
        this.position = offsetY + this.position;
    }
}
