/*
 * Base for single-byte fonts that lazily reads ToUnicode, FirstChar and Widths from the font
 * dictionary and caches them in fields. getFirstChar and getWidthTable give canEncode the data to
 * reject character codes whose declared width is zero. When canEncode succeeds with an embedded
 * table-based font program, it also adds the glyphs the text needs to that program, so a
 * successful check changes the font.
 */
package app.font.model;

import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.cmap.CMapBuilder;
import app.codec.number.ArrayHolder;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import font.encoding.EncodingFactory;
import font.table.AbstractKey;
import font.table.TableSource2;
import pdf.stream.PdfStream;

// Abstract base class for single-byte font encoding.
abstract public class SimpleFont extends EmbeddableFont implements FontFileHolder {
	private CMapBuilder toUnicodeMap;
	
	/**
	 * Integer.MIN_VALUE means not yet read, and getFirstChar replaces it on first call.
	 */
	private int firstChar = Integer.MIN_VALUE;
	private ObjectList widthTable;

	protected SimpleFont(PdfStringModel src) {
		super(src);
	}

	public final void setToUnicodeMap(CMapBuilder value) {
		if (value.getDocument() == null || value.getDocument().getParent() == null)
			throw new OutOfRangeException("PdfModel should be initialized");
		// An existing ToUnicode entry whose document differs from the current map's is released
		// from the cross-reference table before it is overwritten.
		CMapBuilder current = getToUnicodeMap();
		if (getDictionary().hasEntry("ToUnicode") && current != null && current.getDocument() != getDictionary().getValueOf("ToUnicode").asStream())
			getXref().removeObject(getDictionary().getValueOf("ToUnicode").asStringModel());
		toUnicodeMap = value;
		// The dictionary entry points at the parent of the new map's document, which the check
		// above requires to exist.
		getDictionary().putEntry("ToUnicode", toUnicodeMap.getDocument().getParent());
	}

	// Gets the ToUnicode map, loading it from the font dictionary on first use.
	@Override
	public final CMapBuilder getToUnicodeMap() {
		// While the result stays null, every call repeats the lookup.
		if (toUnicodeMap == null && getDictionary().hasEntry("ToUnicode")) {
			PdfObject toUni = getDictionary().getValueOf("ToUnicode");
			// A reference is resolved to the object that owns its indirect reference.
			if (toUni.isReference())
				toUni = toUni.asStringModel().getTarget();

			if (toUni.isStream()) {
				ArrayHolder toUniDoc = toUni.asStream();
				PdfStream content = toUniDoc.getContent();
				try {
					// The decoded stream data is parsed into the map, and the content stream is
					// disposed whether or not parsing succeeds.
					toUnicodeMap = new CMapBuilder(content.getDecodedData());
					toUnicodeMap.setDocument(toUniDoc);
				} finally {
					if (content != null)
						content.dispose();
				}
			} else if (toUni.isName()) {
				// Otherwise the value is used as a name that selects a predefined encoding.
				toUnicodeMap = EncodingFactory.getNamedEncoding(toUni.getNameObject().getName());
			}
		}
		return toUnicodeMap;
	}

	// First valid char code.
	public final int getFirstChar() {
		if (firstChar == Integer.MIN_VALUE) {
			// Without a FirstChar entry, code 0 is the first char, so Widths index equals the
			// character code.
			firstChar = 0;
			PdfObject firstCharObj = getDictionary().getValueOf("FirstChar");
			if (firstCharObj != null)
				firstChar = firstCharObj.asNumber().intValue();
		}
		return firstChar;
	}

	public final PdfObject getEncoding() {
		return getDictionary().getValueOf("Encoding");
	}

	public final ObjectList getWidthTable() {
		if (widthTable == null) {
			PdfObject widthsObj = getDictionary().getValueOf("Widths");
			if (widthsObj != null)
				widthTable = widthsObj.toArray().getItems();
		}
		return widthTable;
	}

	// Checks whether the characters can be encoded and registers the glyphs they use in the font program.
	@Override
	public final boolean canEncode(String chars, PdfString[] pdfChars) {
		if (!super.canEncode(chars, pdfChars))
			return false;
		// An encoded form that contains a NUL character is refused.
		if (pdfChars[0].getEncoding().indexOf("\0") != -1)
			return false;

		ObjectList widths = getWidthTable();
		if (widths != null) {
			// Widths index is code minus FirstChar: with FirstChar 32, 'A' (65) reads index 33,
			// and a width of 0 there makes encoding fail; codes below FirstChar or past the table
			// end are not checked.
			int startIndex = getFirstChar();
			for (int i = 0; i < chars.length(); i++)
				if (chars.charAt(i) != '\0' && chars.charAt(i) >= startIndex && widths.size() > (int)chars.charAt(i) - startIndex
					&& ((PdfObject)widths.getItem((int)chars.charAt(i) - startIndex)).asNumber().doubleValue() == 0)
					return false;
		}
        if (isSubsetted() && getFontDescriptor() instanceof TableSource2) {
            AbstractKey[] glyphsForUse = getLayoutEngine().lookupGlyphs(pdfChars[0]);
            TableSource2 otfProgram = (TableSource2)getFontDescriptor();
            for (int i = 0, n = glyphsForUse.length; i < n; i++) {
                AbstractKey gId = glyphsForUse[i];
                // Each glyph is added only if the program's glyph set lacks it, so repeated calls
                // do not add duplicates.
                if (!otfProgram.getSubsetGlyphs().contains(gId))
                    otfProgram.getSubsetGlyphs().add(gId);
            }
        }
		return true;
	}
}
