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
        reader.skipPadding();
        reader.seek(flags & 255);
        fontSet.getFontProgram().getContext().setFlags(flags);
        cffLoader.readHeader(fontSet.getFontProgram().getState());
        cffLoader.readHeader(fontSet.getFontProgram().getMetrics());
        cffLoader.readHeader(fontSet.getFontProgram().getHint());
        cffLoader.readHeader(fontSet.getFontProgram().getSubroutines());
        fontSet.setFontContext(new FontContext());
        int[] firstOut = { 0 };
        int[] secondOut = { 0 };
        fontSet.getFontProgram().getMetrics().readGlyphs(0, firstOut, secondOut);
        int i = firstOut[0];
        int i1 = secondOut[0];
        copier.copyTableData(fontSet.getFontContext(), fontSet.getFontProgram().getMetrics().getLength(), i, i1);
        reader.seek(fontSet.getFontContext().getFlagsState().fontSize);
        cffLoader.readHeader(fontSet.getFontProgram().getLookups());
		glyphIndexReader.readLookup(fontSet.getFontProgram().getGlyphs());
		if (!fontSet.isEmbedded()) {
			classDefReader.readClassDef(fontSet.getFontProgram().getOutline());
		}
        if (fontSet.isEmbedded()) {
            reader.seek(fontSet.getFontContext().getFlagsState().fontBounds);
            cffLoader.readHeader(fontSet.getFontProgram().getNames());
            FontSet target = fontSet;
            target.setGlyphs(new FontContext[target.getFontProgram().getNames().getCount()]);
            for (int i2 = 0; i2 < fontSet.getFontProgram().getNames().getCount(); i2++) {
                fontSet.getGlyphs()[i2] = new FontContext();
                firstOut[0] = i;
                secondOut[0] = i1;
                fontSet.getFontProgram().getNames().readGlyphs(i2, firstOut, secondOut);
                i = firstOut[0];
                i1 = secondOut[0];
				copier.copyTableData(fontSet.getGlyphs()[i2], fontSet.getFontProgram().getNames().getLength(), i, i1);
            }
			arrayReader.readSequence(fontSet.getFontProgram().getLookupIndex());
        }
        fontSet.getFontProgram().getContext().setTables(mapValue(fontSet.getFontProgram().getSubroutines().getCount()));
        return fontSet;
	}

	final int mapValue(int i) {
		int i1;
		if (fontSet.getFontContext().getFlagsState().format == 1) {
			i1 = 0;
		} else {
			int i2 = i & 65535;
			i1 = i2 < 1240 ? 107 : i2 < 33900 ? 1131 : 32768;
		}
		return i1;
	}
}
