/*
 * Int-value node with no state of its own beyond AbstractIntValue.
 */
package app.node;

public final class EmrNode extends AbstractIntValue {
    public EmrNode(TableDirectory table) {
        super(table);
    }
}
