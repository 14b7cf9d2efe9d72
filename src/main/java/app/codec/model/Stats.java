/*
 * Adds a minimum and a maximum integer to Envelope; the setters store any values and never check
 * that min does not exceed max.
 */
package app.codec.model;

public final class Stats extends Envelope {
    private int minValue;
    private int maxValue;

    public final void setMinValue(int value) {
        this.minValue = value;
    }

    public final void setMaxValue(int value) {
        this.maxValue = value;
    }

    public final int getMinValue() {
        return this.minValue;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }
}
