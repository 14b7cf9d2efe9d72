/*
 * Read access to a font's PDF entries, typed as numbers, names, arrays, bounds and glyph sets,
 * plus setters for its CharSet, CIDSet and encoding. It extends PdfStringModel, so any implementation
 * is also that model.
 */
package app.font.model;

import app.codec.number.ArrayHolder;
import app.codec.number.PdfNamed;
import app.codec.number.PdfNumber;
import app.codec.number.PdfStringModel;
import app.pdf.core.engine.fonts.BitmapImage;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds;

public interface FontDescriptor2 extends PdfStringModel {
    PdfNumber getItalicAngle();
    PdfNumber getStemH();
    PdfNamed getFontNameObject();
    RectangleBounds getFontBBox();
    BitmapImage getCharSet();
    ArrayHolder getFontFile3();
    PdfNumber getCapHeight();
    /**
     * The setters take the same types the getters return: getCharSet's BitmapImage and getCidSet's
     * GlyphSubsetBuilder.
     */
    void setCharSet(BitmapImage charSet);
    void setCidSet(GlyphSubsetBuilder cidSet);

    GlyphSubsetBuilder getCidSet();

    ArrayHolder getFontFile2();

    PdfNumber getStemV();

    int getFlags();

    String getFontName();

    PdfNumber getLeading();

    PdfNumber getAscent();

    PdfNumber getDescent();

    PdfNumber getXHeight();

    void setFontName(PdfNamed fontName);

    PdfNumber getMissingWidth();

    ArrayHolder getFontFile();
}
