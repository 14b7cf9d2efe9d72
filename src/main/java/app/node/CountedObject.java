/*
 * ValueNode2 built from an existing node that adds one int count, which starts at 0.
 */
package app.node;

public final class CountedObject extends ValueNode2 {
    private int count;

    public CountedObject(TableDirectory node) {
        super(node);
    }

    public final int getCount() {
        return count;
}

    public final void setCount(int value) {
        count = value;

    }
}
