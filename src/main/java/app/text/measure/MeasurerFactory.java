/*
 * Builds java.awt TextMeasurer objects for a string whose runs are styled with either the primary
 * or the fallback font. buildAttributedString walks the text, asks the fallback AWT font which
 * characters it can display, and attaches a full attribute map from buildAttributes to each run.
 * createMeasurer uses the caller's FontRenderContext as given. createTrackedMeasurer also sets
 * tracking to zero on the primary font and measures with antialiasing and fractional metrics
 * turned on.
 */
package app.text.measure;

import app.canvas.EmfPen;
import java.awt.Font;

import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

public class MeasurerFactory {
    private final String text;
    private final EmfPen primaryFont;
    private final EmfPen fallbackFont;
    private final FontRenderContext fontContext;

    public MeasurerFactory(String text, EmfPen primaryFont, EmfPen fallbackFont, FontRenderContext fontctx) {
        this.text = text;
        this.primaryFont = primaryFont;
        this.fallbackFont = fallbackFont;
        fontContext = fontctx;
    }

    private AttributedString buildAttributedString(boolean tracking) {
        AttributedString as = new AttributedString(text);
        // Empty text returns before any font conversion, with no attributes.
        if (text.length() == 0) return as;
        Font _primaryFont = EmfPen.toAwtFont(primaryFont);
        Object primary = _primaryFont;
        // Tracking is reset only on the primary font; the fallback keeps its own attributes.
        if (tracking) {
            Map attributes = _primaryFont.getAttributes();
            attributes.put(TextAttribute.TRACKING, 0f);
            primary = _primaryFont.deriveFont(attributes);
        }
        EmfPen _fallbackFont = fallbackFont;
        // Without a fallback, the whole string is one run in the primary font.
        if (_fallbackFont == null) {
            as.addAttributes(buildAttributes((Font) primary), 0, text.length());
        } else {
            Font fallback = EmfPen.toAwtFont(_fallbackFont);
            boolean use_fallback = false;
            int pos = 0;
            int pending = 0;
            // Alternate between runs the fallback font can display and runs it cannot.
            while (pos < text.length()) {
                // While use_fallback is false, the scan finds how far the fallback can display.
                // The flag then flips, so that span gets the fallback font and the next span,
                // which the fallback cannot display, gets the primary font. For example, with 'a'
                // followed by a CJK character and a fallback that shows only the CJK character:
                // [0,0) is empty, [0,1) gets the primary font and [1,2) gets the fallback.
                int nextPos = (use_fallback ?
                        findDisplayableStart(text, pos, fallback) :
                        findUndisplayableEnd(text, pos, fallback)
                );
                // pending counts zero-length scans in a row, and the guard throws on the fourth,
                // so the loop cannot spin forever.
                if (pending > 2) throw new IllegalStateException();
                use_fallback = !use_fallback;
                if (nextPos == pos) pending++;
                else {
                    as.addAttributes(buildAttributes((Font) (use_fallback ? fallback : primary)), pos, nextPos);
                    pos = nextPos;
                    pending = 0;
                }
            }
        }
        return as;
    }

    private static int findUndisplayableEnd(String text, int pos, Font font) {
        int len = text.length();
        while (pos < len) {
            final char ch = text.charAt(pos);
            if (!font.canDisplay(ch)) {
                // A high surrogate is judged by its full code point, and when the fallback can
                // display it, both chars are skipped.
                if (!Character.isHighSurrogate(ch)) return pos;
                if (!font.canDisplay(text.codePointAt(pos))) return pos;
                ++pos;
            }
            ++pos;
        }
        return len;
    }

    private static int findDisplayableStart(String text, int pos, Font font) {
        int len = text.length();
        while (pos < len) {
            final char ch = text.charAt(pos);
            if (font.canDisplay(ch)) return pos;
            ++pos;
        }
        return len;
    }

    private Map<TextAttribute, Object> buildAttributes(Font font) {
        Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();
        attrs.put(TextAttribute.FONT, font);
        // Style bits: 1 bold, 2 italic, 4 underline, 8 strikethrough.
        if ((primaryFont.getStyle() & 4) != 0)
            attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        if ((primaryFont.getStyle() & 8) != 0)
            attrs.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        // Style bits always come from primaryFont, even for fallback runs, and an italic posture
        // uses that font's italic angle.
        attrs.put(TextAttribute.POSTURE, ((primaryFont.getStyle() & 2) != 0) ? primaryFont.getFontInfo().getItalicAngle() : TextAttribute.POSTURE_REGULAR);
        if ((primaryFont.getStyle() & 1) != 0)
            attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        attrs.put(TextAttribute.CHAR_REPLACEMENT, null);
        // Family and size come from the run's own font.
        attrs.put(TextAttribute.FAMILY, font.getFamily());
        attrs.put(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        attrs.put(TextAttribute.SIZE, font.getSize2D());
        attrs.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
        attrs.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        attrs.put(TextAttribute.LIGATURES, TextAttribute.LIGATURES_ON);
        attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        return attrs;
    }

    public TextMeasurer createMeasurer() {
        AttributedString as = buildAttributedString(false);
        AttributedCharacterIterator aci = as.getIterator();
        return new TextMeasurer(aci, fontContext);
    }

    public TextMeasurer createTrackedMeasurer() {
        AttributedString as = buildAttributedString(true);
        AttributedCharacterIterator aci = as.getIterator();
        return new TextMeasurer(aci, new FontRenderContext(fontContext.getTransform(), true, true));
    }
}
