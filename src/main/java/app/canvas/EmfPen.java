/*
 * A font as the metafile and text code hand it around: a Font2 family, an em size, style bits
 * (1 bold, 2 italic, 4 underline, 8 strikeout), the unit the size is given in (2 pixel, 3 point,
 * 4 inch, 5 document, 6 millimetre), the GDI charset byte and the GDI vertical flag. A family
 * name is resolved to its Font2 when the pen is made. toAwtFont gives the AWT font at the size in
 * points, toFontFile the family's face for the pen's style.
 */
package app.canvas;

import java.awt.Font;

import font.family.FontFile;

public final class EmfPen {

    private final Font2 family;
    private final float size;
    private final int style;
    private final int unit;
    private final byte gdiCharSet;
    private final boolean gdiVerticalFont;

    public EmfPen(Font2 family, float size) {
        this(family, size, 0, 3);
    }

    public EmfPen(Font2 family, float size, int style, int unit) {
        this(family, size, style, unit, (byte) 1, false);
    }

    // The charset 1 is GDI's DEFAULT_CHARSET.
    public EmfPen(Font2 family, float size, int style, int unit, byte gdiCharSet, boolean gdiVerticalFont) {
        this.family = family;
        this.size = size;
        this.style = style;
        this.unit = unit;
        this.gdiCharSet = gdiCharSet;
        this.gdiVerticalFont = gdiVerticalFont;
    }

    public EmfPen(String familyName, float size, int style, int unit) {
        this(new Font2(familyName), size, style, unit);
    }

    public EmfPen(String familyName, float size, int style, int unit, byte gdiCharSet) {
        this(new Font2(familyName), size, style, unit, gdiCharSet, false);
    }

    public EmfPen(String familyName, float size, int style, int unit, byte gdiCharSet, boolean gdiVerticalFont) {
        this(new Font2(familyName), size, style, unit, gdiCharSet, gdiVerticalFont);
    }

    // A system font: the name (such as "MenuFont") only tells which one it is, the pen is the family at size points.
    public EmfPen(String familyName, float size, String systemFontName) {
        this(familyName, size, 0, 3);
    }

    // A pen of the named family at size points.
    public static EmfPen create(String familyName, int style, float size) {
        return new EmfPen(familyName, size, style, 3);
    }

    public String getFamily() {
        return family.getFamily2();
    }

    // The AWT font at the pen's size, as the fallback code measures and tests glyphs with.
    public Font getFont() {
        return toAwtFont(this);
    }

    public Font2 getFontMetrics() {
        return family;
    }

    public String getFamilyName() {
        return family.getFamily2();
    }

    public String getName() {
        return family.getFamily2();
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public boolean isItalic() {
        return (style & 2) != 0;
    }

    public int getUnit() {
        return unit;
    }

    public int getUnits() {
        return unit;
    }

    public int getTextMode() {
        return unit;
    }

    public byte getGdiCharSet() {
        return gdiCharSet;
    }

    public byte getSpacing() {
        return gdiCharSet;
    }

    public boolean isGdiVerticalFont() {
        return gdiVerticalFont;
    }

    public boolean getOrigin() {
        return gdiVerticalFont;
    }

    /**
     * The em size in points: a pixel is taken at 96 per inch, a document unit at 300 per inch;
     * world and display units count as pixels.
     */
    public float getSizeInPoints() {
        switch (unit) {
            case 3:
                return size;
            case 4:
                return size * 72f;
            case 5:
                return size * 72f / 300f;
            case 6:
                return size * 72f / 25.4f;
            default:
                return size * 72f / 96f;
        }
    }

    // The face of the family for the pen's bold and italic bits.
    public FontFile toFontFile() {
        return family.selectFace(style & 3);
    }

    public static FontFile toFontFile(EmfPen pen) {
        return pen.toFontFile();
    }

    // Bold and italic carry over as AWT's style bits; underline and strikeout are drawn by the callers.
    public static Font toAwtFont(EmfPen pen) {
        return new Font(pen.getFamilyName(), pen.style & 3, 1).deriveFont(pen.getSizeInPoints());
    }

    // The AWT font whose italic angle sets the posture of measured text.
    public Font getFontInfo() {
        return toAwtFont(this);
    }

    // The AWT font a WMF font record is built from.
    public Font getRecordInfo() {
        return toAwtFont(this);
    }

    // Nothing is held beyond the family, which other pens share.
    public void dispose() {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EmfPen))
            return false;
        EmfPen other = (EmfPen) obj;
        return family.equals(other.family) && size == other.size && style == other.style
                && unit == other.unit && gdiCharSet == other.gdiCharSet
                && gdiVerticalFont == other.gdiVerticalFont;
    }

    @Override
    public int hashCode() {
        return family.hashCode() ^ Float.floatToIntBits(size) ^ (style << 24) ^ (unit << 16);
    }
}
