/*
 * Holds six integer ids for line style, screen, color, arrowheads, pen and dash array, each stored
 * and returned as-is with no checks.
 */
package app.drawing.model;

import app.array2.MessageFormat;

public class ColorStyle {

    /** Gets. Sets. */
    private int lineStyleId;

    /** Sets. */
    private int screenId;

    /** Gets. Sets. */
    private int colorId;

    /** Gets. Sets. */
    private int arrowHeadsId;

    /** Gets. Sets. */
    private int penId;

    /** Gets. Sets. */
    private int dashArrayId;

    /**
     * screenId has a setter but no getter, and toString is the only place in this class that reads
     * it.
     */
    public final void setScreenId (int value) {
        screenId = value;
    }

    public final int getLineStyleId () {
        return lineStyleId;
    }

    public final void setDashArrayId (int value) {
        dashArrayId = value;
    }

    public final void setLineStyleId (int value) {
        lineStyleId = value;
    }

    public final void setColorId (int value) {
        colorId = value;
    }

    public final int getColorId () {
        return colorId;
    }

    public final int getPenId () {
        return penId;
    }

    public final void setPenId (int value) {
        penId = value;
    }

    public final void setArrowHeadsId (int value) {
        arrowHeadsId = value;
    }

    public final int getArrowHeadsId () {
        return arrowHeadsId;
    }

    @Override
    public String toString () {
        // Lists all six ids in declaration order; placeholders 0 to 5 must stay aligned with the
        // argument list, or labels and values will mismatch.
        return MessageFormat.formatInvariant ("[LineStyleId: {0}, ScreenId: {1}, ColorId: {2}, ArrowHeadsId: {3}, PenId: {4}, DashArrayId: {5}]", lineStyleId, screenId, colorId, arrowHeadsId, penId, dashArrayId);
    }

    public final int getDashArrayId () {
        return dashArrayId;
    }
}
