/*
 * Per-character line measure for plain text: each char advances by its own glyph in the primary
 * AWT font, or in the fallback font when the primary cannot display it and a fallback is given.
 * Advances are measured once, with antialiasing and fractional metrics as the tracked
 * TextMeasurer uses, and summed as prefix totals.
 */
package app.font;

import app.canvas.EmfPen;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class CodePageEncoding extends FontContext {
    private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

    /** offsets[i] is the advance of the first i chars. */
    private final float[] offsets;

    public CodePageEncoding(String text, EmfPen font, EmfPen fallbackFont) {
        Font primary = EmfPen.toAwtFont(font);
        Font secondary = fallbackFont != null ? EmfPen.toAwtFont(fallbackFont) : null;
        this.offsets = new float[text.length() + 1];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Font f = (secondary != null && !primary.canDisplay(c)) ? secondary : primary;
            float advance = (float) f.getStringBounds(String.valueOf(c), RENDER_CONTEXT).getWidth();
            this.offsets[i + 1] = this.offsets[i] + advance;
        }
    }

    @Override
    public float measureRange(int start, int limit) {
        return start >= limit ? 0.0F : this.offsets[limit] - this.offsets[start];
    }

    @Override
    public int hitTest(int start, float maxAdvance) {
        int i = start;
        while (i < this.offsets.length - 1 && this.offsets[i + 1] - this.offsets[start] <= maxAdvance) {
            i++;
        }
        return i;
    }
}
