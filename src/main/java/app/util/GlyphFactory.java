/*
 * Font helpers of the text drawing code. resolveFont gives the font text is laid out with on a
 * canvas, falling back to the generic sans-serif family when the requested family has no face for
 * the style. adjustFont applies the text rendering hint and the format's vertical flag. The other
 * helpers give the AWT attributes of a style, default tab stops, whether a family lacks the
 * requested face, and the text of a run without its trailing white space.
 */
package app.util;

import app.canvas.EmfPen;
import app.canvas.Font2;
import app.canvas.RenderContext;
import app.canvas.StringFormat;

import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public final class GlyphFactory {
    private GlyphFactory() {
    }

    /**
     * The AWT attributes of a style (1 bold, 2 italic, 4 underline, 8 strikeout) added to a copy of
     * the given ones; underline and strikeout only when decorations is true.
     */
    public static Map<TextAttribute, Object> buildAttributes(Map<TextAttribute, ?> attributes, int style, boolean decorations) {
        Map<TextAttribute, Object> result = new HashMap<TextAttribute, Object>(attributes);
        result.put(TextAttribute.WEIGHT, (style & 1) != 0 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        result.put(TextAttribute.POSTURE, (style & 2) != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        if (decorations) {
            if ((style & 4) != 0) {
                result.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }
            if ((style & 8) != 0) {
                result.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
        }
        return result;
    }

    /**
     * The font text is laid out and drawn with on the canvas: the font itself when its family has
     * a face for its bold and italic bits, otherwise the same size, style and unit in the generic
     * sans-serif family. The line layout converts the size from the font's unit itself.
     */
    public static EmfPen resolveFont(RenderContext context, EmfPen font) {
        if (!needsFallback(font)) {
            return font;
        }
        return new EmfPen(Font2.getDefaultFont(), font.getSize(), font.getStyle(), font.getUnit(), font.getGdiCharSet(), font.isGdiVerticalFont());
    }

    /**
     * True when the family has no face for the font's bold and italic bits.
     */
    public static boolean needsFallback(EmfPen font) {
        return !font.getFontMetrics().canDisplay(font.getStyle() & 3);
    }

    /**
     * The grid-fitting hints (1, 3 and 5) draw whole-unit em sizes, so the size is rounded for
     * them; a vertical format gives a vertical font. The font itself is returned when nothing
     * changes.
     */
    public static EmfPen adjustFont(EmfPen font, StringFormat format, int textHint) {
        float size = font.getSize();
        if (textHint == 1 || textHint == 3 || textHint == 5) {
            size = Math.max(1.0F, Math.round(size));
        }
        boolean vertical = font.isGdiVerticalFont() || (format != null && format.isVertical());
        if (size == font.getSize() && vertical == font.isGdiVerticalFont()) {
            return font;
        }
        return new EmfPen(font.getFontMetrics(), size, font.getStyle(), font.getUnit(), font.getGdiCharSet(), vertical);
    }

    /**
     * The same as adjustFont, under the name the path code uses.
     */
    public static EmfPen deriveFont(EmfPen font, StringFormat format, int textHint) {
        return adjustFont(font, format, textHint);
    }

    /**
     * One tab stop every eight average characters of the font, measured on the canvas.
     */
    public static float[] getTabStops(RenderContext context, EmfPen font) {
        FontMetrics metrics = context.getGraphics2D().getFontMetrics(EmfPen.toAwtFont(font));
        return new float[] {metrics.charWidth('x') * 8.0F};
    }

    /**
     * The same as getTabStops, under the name the line layout uses.
     */
    public static float[] enterStyle(RenderContext context, EmfPen font) {
        return getTabStops(context, font);
    }

    /**
     * The text without its trailing white space; leading white space stays.
     */
    public static String trimText(String text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }
}
