/*
 * Builds a glyph-to-code table and its reverse from a charset. readLookup fills the first array
 * with one code per glyph, read from the stream or from predefined service-locator tables. It then
 * sizes the second array from the largest code and maps each code back to its glyph.
 */
package font.table;

final class GlyphIndexReader {
	public GlyphIndexReader(FontSet font, StreamReader reader) {
		this.reader = reader;
		this.table = font;
	}

	public final void readLookup(IntArrayPair entries) {
		int glyphCount = this.table.getTables().getCharStringsIndex().getCount();
		entries.setFirst(new int[glyphCount]);
		// values above 2 are stream offsets, 0 to 2 select a predefined table
		if (this.table.getDefaultContext().getHeaderState().charset > 2) {
			this.reader.seek(this.table.getDefaultContext().getHeaderState().charset);
			int indexMapType = this.reader.readByte();
			switch (indexMapType) {
			case 0: {
				// Glyph 0 is not read here and keeps code 0.
				for (int i = 1; i < glyphCount; i++)
					entries.getFirst()[i] = this.reader.readUnsignedShort();
				break;
			}
			case 1:
			case 2: {
				// Each range holds a first code and a count of following glyphs, so it covers
				// length plus one glyphs: first code 34 with length 2 gives glyphs 1, 2 and 3 the
				// codes 34, 35 and 36.
				for (int glyph = 1; glyph < glyphCount;) {
					int code = this.reader.readUnsignedShortAlt();
					int length;
					if (indexMapType == 1)
						length = (this.reader.readByte() & 0xFF);
					else
						length = (this.reader.readUnsignedShortAlt() & 0xFFFF);
					int j = 0;
					while (glyph < glyphCount && j <= length) {
						entries.getFirst()[glyph] = code;
						j++;
						glyph++;
						code++;
					}
				}
				break;
			}
			default:
				break;
			}
		} else {
			int indexMapType = (int) this.table.getDefaultContext().getHeaderState().charset;
			switch (indexMapType) {
			case 0: {
				for (int i = 0; i < glyphCount; i++)
					entries.getFirst()[i] = FontServiceLocator.getInstance()
							.getEncodings().getCode((byte) i);
				break;
			}
			case 1: {
				for (int i = 0; i < glyphCount; i++)
					entries.getFirst()[i] = FontServiceLocator.getInstance()
							.getNames().getCode((byte) i);
				break;
			}
			case 2: {
				for (int i = 0; i < glyphCount; i++)
					entries.getFirst()[i] = FontServiceLocator.getInstance()
							.getMetrics().getCode((byte) i);
				break;
			}
			default:
				break;
			}
		}
		// The reverse table gets one slot per code up to the largest 16-bit code; codes 0, 34, 35,
		// 36 give 37 slots with slot 35 holding glyph 2, and a code shared by two glyphs keeps the
		// later glyph.
		int max = 0;
		for (int i = 0; i < glyphCount; i++)
			if ((entries.getFirst()[i] & 0xFFFF) > (max & 0xFFFF))
				max = entries.getFirst()[i];
		max++;
		max &= 0xFFFF;
		entries.setSecond(new int[max]);
		for (int i = 0; i < max; i++)
			entries.getSecond()[i] = 0;
		for (int i = 0; i < glyphCount; i++)
			entries.getSecond()[entries.getFirst()[i] & 0xFFFF] = i;
	}

	private StreamReader reader;
	private FontSet table;
}
