/*
 * Declares access to a font's encoding name, charset, naming and style details, glyph-name code
 * lookup, an error result, and a pair setter.
 */
package app.schema.pattern;

public interface PdfEncodingInfo {
	
	void setPair(String s, String font);

	String getFontName();

	String getBaseFont();

	String getEncodingName();

	String getCharset();

	String lookupCode(String glyphName);


	NodeKindResolver getError();

	String getFamilyName();

	String getStyle();

	String getWeight();

	String getSize();

	String getDisplayName();

	String getVersion();
	
	
}
