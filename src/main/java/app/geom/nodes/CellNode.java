/*
 * Holds the state NodeGrid keeps for each node: the link to the parent node one level up, the
 * limit a position runs to, the start position where writing resumes, and whether the node's 1 bit
 * has already been written.
 */
package app.geom.nodes;

final class CellNode {
    private int start;
    private CellNode next;
    private int limit;
    private boolean filled;

    public final void setFilled(boolean filled) {
        this.filled = filled;
    }

    public final void setLimit(int newLimit) {
        this.limit = newLimit;
    }

    public final void setNext(CellNode cellNode) {
        this.next = cellNode;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final boolean isFilled() {
        return this.filled;
    }

    public final CellNode getNext() {
        return this.next;
    }

    public final int getStart() {
        return this.start;
    }
}
