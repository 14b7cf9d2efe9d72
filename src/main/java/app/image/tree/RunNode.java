/*
 * Pairs an int value with an optional mask. The no-argument node has no mask, while initWithValue
 * sets the value, allocates a fresh mask and returns the same node for chaining.
 */
package app.image.tree;

import image.filter.AlphaMask;

public class RunNode extends ArithMarker {
    private int value;
    private AlphaMask child;

    public RunNode() {
        setValue(0);
        this.child = null;
    }

    public RunNode initWithValue(int value) {
        setValue(value);
        this.child = new AlphaMask();
        return this;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        if (this.value != value) {
            this.value = value;
        }

    }

    public AlphaMask getChild() {
        return child;
    }
}
