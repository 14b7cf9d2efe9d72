/*
 * A ContainerNode placed under the given parent that holds a count and a pair of float bounds,
 * minValue and maxValue.
 */
package app.model2;

import app.tree.node.TreeNode;

public class NumberNode extends ContainerNode {


    private float maxValue;
    private float minValue;
    private int   count;

    public NumberNode(TreeNode parent) {
        super(parent);
    }

    public final float getMaxValue() {
        return this.maxValue;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final float getMinValue() {
        return this.minValue;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * No setter checks minValue against maxValue or checks the sign of count; every value is
     * stored exactly as given.
     */
    public final void setMaxValue(float value) {
        this.maxValue = value;
    }

    public final void setMinValue(float value) {
        this.minValue = value;
    }
}
