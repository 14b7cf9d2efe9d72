/*
 * Parses a CFF-style font program into the shared FontSet, with helper readers that all use one
 * stream. readTable follows a fixed order. It reads the header size and then the name, top dict,
 * string and global subroutine indexes. It copies top dict run 0 into a new default context and
 * uses that context's offsets to reach the charstrings. CID-keyed data, read when the set is
 * enabled, adds a context per font dict and an FD select table; otherwise an encoding is read. The
 * head table ends with a bias derived from the global subroutine count.
 */
package font.table;

final class GsubTableReader {
    private byte flags;
    private StreamReader reader;
    private FontSet fontSet;
    private CffIndexLoader cffLoader;
    private TableDataCopier copier;
    private GlyphIndexReader glyphIndexReader;
	private ClassDefReader classDefReader;
	private ArrayDataReader arrayReader;

	public GsubTableReader(StreamReader streamReader, FontSet fontSetParam) {
        reader = streamReader;
        fontSet = fontSetParam;
        cffLoader = new CffIndexLoader(streamReader);
        copier = new TableDataCopier(this, streamReader);
        glyphIndexReader = new GlyphIndexReader(fontSetParam, streamReader);
        classDefReader = new ClassDefReader(fontSetParam, streamReader);
        arrayReader = new ArrayDataReader(fontSetParam, streamReader);
    }

    public final FontSet readTable() {
        reader.readByte();
        reader.readByte();
        flags = reader.readByte();
        reader.readByte();
        // The masked byte is the header size, so the indexes start right after the header.
        reader.seek(flags & 255);
        fontSet.getTables().getHeadTable().setStart(flags);
        cffLoader.loadIndex(fontSet.getTables().getNameIndex());
        cffLoader.loadIndex(fontSet.getTables().getTopDictIndex());
        cffLoader.loadIndex(fontSet.getTables().getStringIndex());
        cffLoader.loadIndex(fontSet.getTables().getGlobalSubrIndex());
        fontSet.setDefaultContext(new FontContext());
        // One-element arrays act as out-parameters that findRun fills with the start and end of a
        // dict's data.
        int[] firstOut = { 0 };
        int[] secondOut = { 0 };
        fontSet.getTables().getTopDictIndex().findRun(0, firstOut, secondOut);
        int i = firstOut[0];
        int i1 = secondOut[0];
        copier.copyTableData(fontSet.getDefaultContext(), fontSet.getTables().getTopDictIndex().getData(), i, i1);
        // The charstrings offset only exists after the top dict is copied into the default
        // context, so this seek must follow that copy.
        reader.seek(fontSet.getDefaultContext().getHeaderState().charStrings);
        cffLoader.loadIndex(fontSet.getTables().getCharStringsIndex());
		glyphIndexReader.readLookup(fontSet.getTables().getCharset());
		if (!fontSet.isEnabled()) {
			classDefReader.readClassDef(fontSet.getTables().getEncoding());
		}
        if (fontSet.isEnabled()) {
            reader.seek(fontSet.getDefaultContext().getHeaderState().fdArray);
            cffLoader.loadIndex(fontSet.getTables().getFontDictIndex());
            FontSet target = fontSet;
            target.setContextTable(new FontContext[target.getTables().getFontDictIndex().getCount()]);
            for (int i2 = 0; i2 < fontSet.getTables().getFontDictIndex().getCount(); i2++) {
                fontSet.getContextTable()[i2] = new FontContext();
                // Each font dict's run is looked up from the previous run's bounds before copying
                // into its own context.
                firstOut[0] = i;
                secondOut[0] = i1;
                fontSet.getTables().getFontDictIndex().findRun(i2, firstOut, secondOut);
                i = firstOut[0];
                i1 = secondOut[0];
				copier.copyTableData(fontSet.getContextTable()[i2], fontSet.getTables().getFontDictIndex().getData(), i, i1);
            }
			// FD select is read last because its offset and the glyph count it uses come from data
			// loaded above.
			arrayReader.readSequence(fontSet.getTables().getFontDictSelect());
        }
        fontSet.getTables().getHeadTable().setEnd(mapValue(fontSet.getTables().getGlobalSubrIndex().getCount()));
        return fontSet;
	}

	final int mapValue(int i) {
		int i1;
		// Type 1 charstrings use no bias; otherwise a count under 1240 gives 107, under 33900
		// gives 1131, else 32768, so 2000 subroutines give 1131.
		if (fontSet.getDefaultContext().getHeaderState().charstringType == 1) {
			i1 = 0;
		} else {
			int i2 = i & 65535;
			i1 = i2 < 1240 ? 107 : i2 < 33900 ? 1131 : 32768;
		}
		return i1;
	}
}
