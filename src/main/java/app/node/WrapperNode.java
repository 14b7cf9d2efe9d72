/*
 * Node with no state of its own, built only from a TableDirectory.
 */
package app.node;

public final class WrapperNode extends AbstractNode {
    public WrapperNode(TableDirectory table) {
        super(table);
    }
}
