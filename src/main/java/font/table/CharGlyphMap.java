/*
 * Declares lookups in both directions between char and GlyphId, and setChar, which assigns a
 * character at an index.
 */
package font.table;

public interface CharGlyphMap {
    GlyphId glyphFor(char c);

    void setChar(int index, char c);

    char charFor(GlyphId glyph);

    GlyphId glyphOrNull(char c);
}
