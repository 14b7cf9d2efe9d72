/*
 * Typed object that adds no state; its only constructor forwards node2 to AbstractTypedObject.
 */
package app.node;

public final class ExtraNode2 extends AbstractTypedObject {
    public ExtraNode2(final TableDirectory node2) {
        super(node2);
    }
}
