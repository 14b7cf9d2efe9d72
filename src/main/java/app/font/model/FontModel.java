/*
 * Defines the font operations shared across the model: dictionary access, encoding lookups,
 * loading and closing, embedding, and text measurement in text space.
 */
package app.font.model;

import app.codec.number.PdfNamed;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import font.cid.GlyphMapping;
import font.table.FontEntry;
import font.table.TableSource3;

// The interface represents the minimum tool-set for working with a font.
public interface FontModel extends PdfStringModel {

	FontEntry getFontBox();
	
	FontDescriptor2 getResources();
	
	// The font dictionary's Type entry, as a name.
	PdfNamed getFontDictionary();

	PdfNamed getSubtype();
	
	PdfNamed getBaseFont();

	String getSubsetTag();

	// Whether the font program is a subset program (a TableSource2) that glyphs can be added to.
	boolean isBold();

	// The font name without its subset tag.
	String getFontName();

	boolean hasToUnicode();

	boolean isSymbolic();

	FontEntry getFontMetrics();

	boolean isEmbeddable();

	boolean isSubstituted();
    
    TableSource3 getFontProgram();
	TableSource3 getFontDescriptor();

	GlyphMapping getLayoutEngine();

	boolean isSubsetted();

	void setEmbedded(boolean flag);

	void close();

	void load();

	// Gets the width of a string.
	double getTextWidth(String text, double size);

	// Gets the width of the text.
	double getCharWidth(PdfString text, double size);

	// Computes advanceWidth of substring.
	double fillGlyphMetrics(PdfString text, int offset, int textLen, double fontSize, Vector4[][] pos);

    double scaleValue(double value);

	double toTextSpace(double textUnit);

	/**
	 * In SimpleFont this check can also add glyphs to the embedded font program when it returns
	 * true.
	 */
	boolean canEncode(String chars, PdfString[] pdfChars);

    void reset();

	// Ascent at the given font size, from the font descriptor's Ascent (getAscent), which is in
	// thousandths of the size; 0 without a descriptor or an Ascent entry.
	default double getAscent(float size) {
		FontDescriptor2 descriptor = getResources();
		app.codec.number.PdfNumber ascent = descriptor == null ? null : descriptor.getAscent();
		return ascent == null ? 0.0 : ascent.doubleValue() * size / 1000.0;
	}

	// Descent at the given font size, from the font descriptor's Descent (getDescent), usually
	// negative; 0 without a descriptor or a Descent entry.
	default double getDescent(float size) {
		FontDescriptor2 descriptor = getResources();
		app.codec.number.PdfNumber descent = descriptor == null ? null : descriptor.getDescent();
		return descent == null ? 0.0 : descent.doubleValue() * size / 1000.0;
	}
}
