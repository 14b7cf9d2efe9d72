/*
 * Holds the tables and raw data of one font, which OpenTypeFont reads through getters. The
 * constructor creates every table object up front, so only getRawBytes and getFontName can return
 * null. It also seeds an identity matrix and a zeroed bounding box.
 */
package font.table;

final class FontData  {
    private FontDescriptor headTable;
    private GlyphLayoutState maxpTable;
    private LookupTables locaTable;
    private Marker hintTable;
    private DoubleArrayHolder fontBBox;
    private ArrayHolder fontMatrix;
    private byte[] rawBytes;
    private String fontName;

    public FontData() {
        new StringList();
        headTable = new FontDescriptor();
        new ByteStream();

        fontMatrix = new ArrayHolder();
        fontBBox = new DoubleArrayHolder();
        hintTable = new Marker();
        maxpTable = new GlyphLayoutState();
        locaTable = new LookupTables();
        // Six affine values in a, b, c, d, e, f order: unit scale, no skew, no translation.
        fontMatrix.setValues(new double[]{1, 0, 0, 1, 0, 0});
        // Four values, all zero, until real bounds are set.
        fontBBox.setValues(new double[]{0, 0, 0, 0});
    }

    public final FontDescriptor getHeadTable() {
        return headTable;
    }

    public final String getFontName() {
        return fontName;
    }

    public final byte[] getRawBytes() {
        return rawBytes;
    }

    public final DoubleArrayHolder getFontBBox() {
        return fontBBox;
    }

    public final ArrayHolder getFontMatrix() {
        return fontMatrix;
    }

    public final LookupTables getLocaTable() {
        return locaTable;
    }

    public final void setRawBytes(byte[] value) {
        rawBytes = value;
    }

    public final GlyphLayoutState getMaxpTable() {
        return maxpTable;
    }

    public final Marker getHintTable() {
        return hintTable;
    }

    public final void setFontName(String value) {
        fontName = value;
    }
}
