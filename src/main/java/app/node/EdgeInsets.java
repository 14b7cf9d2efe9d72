/*
 * Stores three int insets, top, left and right, on a node built from a TableDirectory.
 */
package app.node;

public final class EdgeInsets extends AbstractNode {

    public EdgeInsets(TableDirectory table) {
        super(table);
    }

    /**
     * Each inset starts at 0 and takes any int, negative values included, since no setter checks
     * its argument.
     */
    private int top;

    public final void setTop(int value) {
        top = value;
    }

    public final int getTop() {
        return top;
    }

    private int left;

    public final void setLeft(int value) {
        left = value;
    }

    public final int getLeft() {
        return left;
    }

    private int right;

    public final void setRight(int value) {
        right = value;
    }

    public final int getRight() {
        return right;
    }
}
