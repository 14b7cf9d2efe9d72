/*
 * Holds the start and end Y of a segment as ints on a ValueNode.
 */
package app.node;

public final class LineSegment extends ValueNode {

    public LineSegment(TableDirectory table) {
        super(table);
    }

    /**
     * Both default to 0, and nothing requires startY to be at most endY.
     */
    private int endY;
    private int startY;
    private int startX;

    public final int getEndY() {
        return endY;
    }

    public final void setStartY(int value) {
        startY = value;
    }

    public final void setEndY(int value) {
        endY = value;
    }

    public final int getStartY() {
        return startY;
    }

    public final void setStartX(int value) {
        startX = value;
    }
}
