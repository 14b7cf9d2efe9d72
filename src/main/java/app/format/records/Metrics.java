/*
 * Holds one set of text measurements as plain ints. The setters accept any value, negatives
 * included, and every field reads as 0 until its setter runs.
 */
package app.format.records;

public class Metrics {
    /**
     * baseline can be set here, but this class has no getter for it.
     */
    private int width, height,
            ascent, descent, leading, baseline, advance;

    public void setAscent(final int ascent) {
        this.ascent = ascent;
    }

    public int getAscent() {
        return ascent;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setDescent(final int descent) {
        this.descent = descent;
    }

    public void setBaseline(final int baseline) {
        this.baseline = baseline;
    }

    public void setLeading(final int leading) {
        this.leading = leading;
    }

    public void setAdvance(final int advance) {
        this.advance = advance;
    }

    public int getLeading() {
        return leading;
    }

    public int getDescent() {
        return descent;
    }

    public int getAdvance() {
        return advance;
    }

    public int getWidth() {
        return width;
    }

}
