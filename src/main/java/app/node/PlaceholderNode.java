/*
 * Reference-holder node with no state of its own beyond AbstractRefHolder.
 */
package app.node;

public final class PlaceholderNode extends AbstractRefHolder {
    public PlaceholderNode() {
        super(35);
    }

    public PlaceholderNode(TableDirectory table) {
        super(table);
    }
}
