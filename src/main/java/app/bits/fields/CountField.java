/*
 * Segment that stores one int count, unchecked and 0 until setCount runs, so negative counts are
 * kept.
 */
package app.bits.fields;

public class CountField extends Segment {
    private int count;

    public CountField(final Element2 element2) {
        super(element2);
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
