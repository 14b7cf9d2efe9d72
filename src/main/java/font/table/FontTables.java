/*
 * Holds the parts of one CFF font program that GsubTableReader reads: the name, top dictionary,
 * string, global subroutine, charstring and font dictionary INDEXes, the charset, the encoding
 * and the font dictionary selector. The constructor creates each once and the getters return those
 * same instances, so all users of one FontTables share their state.
 */
package font.table;

final class FontTables
{		
	private TableData nameIndex;
	private IntRange glyphTable;
	private TableData topDictIndex;
	private TableData stringIndex;
	private TableData globalSubrIndex;
	private TableData fontDictIndex;
	private CmapFormat fontDictSelect;
	private TableData charStringsIndex;
	private IntArrayPair charset;
	private DecodeTables encoding;

	public FontTables()
	{
		this.nameIndex = new TableData();
		this.glyphTable = new IntRange();
		this.topDictIndex = new TableData();
		this.stringIndex = new TableData();
		this.globalSubrIndex = new TableData();
		this.fontDictIndex = new TableData();
		this.fontDictSelect = new CmapFormat();
		this.charStringsIndex = new TableData();
		this.charset = new IntArrayPair();
		this.encoding = new DecodeTables();
	}
	
	public final TableData getNameIndex()
	{
		return nameIndex;
	}
	
	public final IntRange getHeadTable()
	{
		return glyphTable;
	}
	
	/**
	 * The font dictionary of each glyph in a CID-keyed font.
	 */
	public final CmapFormat getFontDictSelect()
	{
		return fontDictSelect;
	}
	
	public final TableData getTopDictIndex()
	{
		return this.topDictIndex;
	}

	public final TableData getStringIndex()
	{
		return this.stringIndex;
	}

	public final TableData getCharStringsIndex()
	{
		return charStringsIndex;
	}

	/**
	 * The glyph's string id by glyph index, in getFirst.
	 */
	public final IntArrayPair getCharset()
	{
		return charset;
	}

	public final TableData getGlobalSubrIndex()
	{
		return globalSubrIndex;
	}

	public final TableData getFontDictIndex()
	{
		return this.fontDictIndex;
	}
	
	public final DecodeTables getEncoding()
	{
		return this.encoding;
	}
}
