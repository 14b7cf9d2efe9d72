/*
 * BoundComponent subtype pairing an AbstractNode with an int count. Both are plain accessors and
 * neither is checked against the other.
 */
package app.anim;

public final class PathData extends BoundComponent {
    private int count;
    private AbstractNode node;

    public final void setNode(AbstractNode node) {
        this.node = node;
    }

    public final AbstractNode getNode() {
        return this.node;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
