/*
 * Walks a set of nodes one position at a time: moveNext advances, getPosition gives the 1-based
 * position of the current node and copy gives an independent iterator at the same position. A
 * subclass supplies the current node through either current or getCurrent; each falls back on the
 * other. The count is taken by running a copy to its end, so this iterator keeps its position.
 */
package xpath.expr;

public abstract class NodeIterator {

    public abstract NodeIterator copy();

    public abstract int getPosition();

    public abstract boolean moveNext();

    public NodeCursor current() {
        return getCurrent();
    }

    public NodeCursor getCurrent() {
        return current();
    }

    public int getCount() {
        NodeIterator rest = copy();
        while (rest.moveNext()) {
            // counted by the copy's position
        }
        return rest.getPosition();
    }

    /**
     * The position of the last node, which is the number of nodes.
     */
    public int lastPosition() {
        return getCount();
    }
}
