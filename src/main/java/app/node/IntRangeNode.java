/*
 * Plain holder for a minimum, maximum, step and an int array, starting at zero or null. Setters
 * store values as given: nothing checks min against max, a zero or negative step, or whether
 * values fits the range, and the array is kept by reference.
 */
package app.node;

public final class IntRangeNode extends AbstractNode {
    private int min;
    private int max;
    private int step;
    private int[] values;

    public IntRangeNode(final TableDirectory node2) {
        super(node2);
    }

    public final int[] getValues() {
        return values;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final int getStep() {
        return step;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final void setValues(int[] values) {
        this.values = values;
    }

    public final int getMin() {
        return min;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final int getMax() {
        return max;
    }
}
