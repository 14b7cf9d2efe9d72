/*
 * Abstract base node whose only constructor copies width and index from node2.
 */
package app.node;

public abstract class AbstractNode2 extends TableDirectory {
    protected AbstractNode2(final TableDirectory node2) {
        super(node2);
    }
}
