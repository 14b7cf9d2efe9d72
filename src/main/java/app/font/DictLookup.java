/*
 * Lookup-based line measure: ranges and breaks come from an AWT TextMeasurer, which shapes the
 * text with its fonts' glyph lookups, so it serves text that needs more than one glyph per char.
 */
package app.font;

import java.awt.font.TextMeasurer;

public class DictLookup extends FontContext {
    private final TextMeasurer measurer;

    public DictLookup(TextMeasurer measurer) {
        this.measurer = measurer;
    }

    @Override
    public float measureRange(int start, int limit) {
        return start >= limit ? 0.0F : this.measurer.getAdvanceBetween(start, limit);
    }

    @Override
    public int hitTest(int start, float maxAdvance) {
        return this.measurer.getLineBreakIndex(start, maxAdvance);
    }
}
