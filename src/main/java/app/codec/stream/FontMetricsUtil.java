/*
 * Returns a font's x-height or cap height, using the stored value when it is nonzero and otherwise
 * measuring the glyph mapped to 'x' or 'X'. Each fallback builds a fresh CharMapper and subset,
 * looks up that glyph's outline and takes the spread of its segments' second values.
 */
package app.codec.stream;

import app.collections2.ObjectIterator;

public final class FontMetricsUtil
{
    public static int getXHeight(final FontInfo fontInfo) {
        final int xHeight = fontInfo.getXHeight();
        if (xHeight != 0) {
            return xHeight;
        }
        // Estimates the height from the vertical extent of the 'x' glyph
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        final CharMapper charMapper = new CharMapper(fontInfo, false);
        // The subset is looked up by the mapped glyph, and a new one is built on every call, so
        // nothing carries over between calls.
        final ObjectIterator<FontFlags> iterator = ((GlyphPathBuilder)charMapper.buildSubset().getValue2(charMapper.mapChar('x'))).getSegments().iterator_2();
        if (iterator.hasNext()) {
            // The first segment seeds both the maximum and the minimum, so later values are
            // compared against a real point.
            final int n5 = iterator.next().getSecondInt();
            n4 = (n2 = n5);
            int n6;
            while (iterator.hasNext()) {
                n6 = iterator.next().getSecondInt();
                if (n6 > n2) {
                    n2 = n6;
                }
                if (n6 < n4) {
                    n4 = n6;
                }
            }
        }
        // With no segments both stay 0, so the result is 0.
        n3 = n2 - n4;
        // Integer division truncates: a spread of 1032 gives 103.
        return n3 / 10;
    }
    
    public static int getCapHeight(final FontInfo fontInfo) {
        final int capHeight = fontInfo.getCapHeight();
        if (capHeight != 0) {
            return capHeight;
        }
        // Estimates the height from the vertical extent of the 'X' glyph
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        final CharMapper charMapper = new CharMapper(fontInfo, false);
        final ObjectIterator<FontFlags> iterator = ((GlyphPathBuilder)charMapper.buildSubset().getValue2(charMapper.mapChar('X'))).getSegments().iterator_2();
        if (iterator.hasNext()) {
            final int n5 = iterator.next().getSecondInt();
            n4 = (n2 = n5);
            int n6;
            while (iterator.hasNext()) {
                n6 = iterator.next().getSecondInt();
                if (n6 > n2) {
                    n2 = n6;
                }
                if (n6 < n4) {
                    n4 = n6;
                }
            }
        }
        n3 = n2 - n4;
        return n3 / 10;
    }
}
