/*
 * Typed object with code 67 when created new, holding one int size that starts at 0.
 */
package app.node;

public final class SizedObject extends AbstractTypedObject {
    private int size;

    public SizedObject() {
        super(67);
    }

    public SizedObject(TableDirectory node) {
        super(node);
}

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {

        size = value;
}
}
