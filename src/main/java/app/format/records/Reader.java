/*
 * Holds text and numeric attributes read for one item: two strings, eight floats, three ints, two
 * shorts and two longs, all set through plain setters. Only some fields also have getters here,
 * such as title, label, kind, offset, weight, margin and shortValue. Unset strings stay null and
 * unset numbers stay zero.
 */
package app.format.records;

public class Reader {
    private String title;
    private String label;
    /**
     * The floats take any value, including NaN or negatives, since the setters do no checks.
     */
    private float spacing, upper, lower, margin, scale, gain, weight, offset;
    private int flags, code, depth;
    /**
     * kind and shortValue are 16-bit, so callers must narrow wider values before setting them.
     */
    private short kind, shortValue;

    /**
     * position and stamp are longs, so offsets and stamps beyond the int range fit.
     */
    private long position, stamp;

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setWeight(final float weight) {
        this.weight = weight;
    }

    public void setMargin(final float margin) {
        this.margin = margin;
    }

    public void setPosition(final long position) {
        this.position = position;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public short getShortValue() {
        return shortValue;
    }

    public void setShortValue(final short shortValue) {
        this.shortValue = shortValue;
    }

    public void setUpper(final float upper) {
        this.upper = upper;
    }

    public void setKind(final short kind) {
        this.kind = kind;
    }

    public float getOffset() {
        return offset;
    }

    public void setDepth(final int depth) {
        this.depth = depth;
    }

    public void setGain(final float gain) {
        this.gain = gain;
    }

    public float getWeight() {
        return weight;
    }

    public void setStamp(final long stamp) {
        this.stamp = stamp;
    }

    public String getTitle() {
        return title;
    }

    public short getKind() {
        return kind;
    }

    public void setOffset(final float offset) {
        this.offset = offset;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setLower(final float lower) {
        this.lower = lower;
    }

    public String getLabel() {
        return label;
    }

    public void setSpacing(final float spacing) {
        this.spacing = spacing;
    }

    public float getMargin() {
        return margin;
    }
}
