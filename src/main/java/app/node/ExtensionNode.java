/*
 * Int-value node with no state of its own beyond AbstractIntValue.
 */
package app.node;

public final class ExtensionNode extends AbstractIntValue {
    public ExtensionNode(TableDirectory table) {
        super(table);
    }
}
