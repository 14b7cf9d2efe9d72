/*
 * Abstract base for value nodes, passing either a width or a source node straight to TableDirectory.
 */
package app.node;

public abstract class ValueNode2 extends TableDirectory {
    protected ValueNode2(final int width) {
        super(width);
    }

    protected ValueNode2(final TableDirectory node2) {
        super(node2);
    }
}
