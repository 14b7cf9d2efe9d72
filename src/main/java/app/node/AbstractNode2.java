/*
 * Abstract base node whose only constructor copies width and index from node2.
 */
package app.node;

public abstract class AbstractNode2 extends BaseNode2 {
    protected AbstractNode2(final BaseNode2 node2) {
        super(node2);
    }
}
