/*
 * Measures a line of text by character ranges for TextLine and the pieces cut from it. A
 * subclass gives the advance of a range and the break index for a width; the advance of a run and
 * the fallback advance of a CharStringTree are the same range measure.
 */
package app.font;

public abstract class FontContext {

    /** The advance of the characters from start up to, not including, limit. */
    public abstract float measureRange(int start, int limit);

    /**
     * The index of the first character from start that no longer fits when the line may advance
     * maxAdvance, as TextMeasurer.getLineBreakIndex counts it.
     */
    public abstract int hitTest(int start, float maxAdvance);

    public float measureAdvance(int start, int limit) {
        return measureRange(start, limit);
    }

    /** The advance of length characters from offset. */
    public float measureRun(int offset, int length) {
        return measureRange(offset, offset + length);
    }
}
