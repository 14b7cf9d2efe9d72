/*
 * Immutable pairing of one character with its glyph index, advance and left bearing; the bearing
 * is stored but has no getter.
 */
package app.codec.stream;

public class CmapEntry
{
    /**
     * A char holds only a 16-bit code unit, so characters beyond that range cannot be entries.
     */
    private final char codePoint;
    private final int glyphId;
    private final int advance;
    private final int leftBearing;
    
    public int getAdvance() {
        return this.advance;
    }
    
    public char getCodePoint() {
        return this.codePoint;
    }
    
    public int getGlyphId() {
        return this.glyphId;
    }
    
    public CmapEntry(final char codePoint, final int glyphId, final int advance, final int leftBearing) {
        this.codePoint = codePoint;
        this.glyphId = glyphId;
        this.advance = advance;
        this.leftBearing = leftBearing;
    }
}
