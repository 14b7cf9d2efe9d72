/*
 * Node with no fields, built with a fixed int passed to AbstractNode.
 */
package app.node;

public final class DefaultNode extends AbstractNode {
    public DefaultNode() {
        super(59);
    }
}
