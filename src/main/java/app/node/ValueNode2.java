/*
 * Abstract base for value nodes, passing either a width or a source node straight to BaseNode2.
 */
package app.node;

public abstract class ValueNode2 extends BaseNode2 {
    protected ValueNode2(final int width) {
        super(width);
    }

    protected ValueNode2(final BaseNode2 node2) {
        super(node2);
    }
}
