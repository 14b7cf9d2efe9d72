/*
 * Contract for glyph mappings: call initialize once, then map strings to glyph ids.
 */
package font.cid;

import app.codec.number.PdfString;
import font.encoding.TextTransform;
import font.table.AbstractKey;

public interface GlyphMapping extends TextTransform {

	void initialize();

	AbstractKey[] lookupGlyphs(PdfString str);
	
}
