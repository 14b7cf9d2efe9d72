/*
 * Holder that creates one of each table writer and helper in its constructor and returns those
 * same instances from its getters. All users of one FontTables therefore share their state.
 */
package font.table;

final class FontTables
{		
	private TableWriter headWriter;
	private IntRange glyphTable;
	private TableWriter os2Writer;
	private TableWriter maxpWriter;
	private TableWriter hmtxWriter;
	private TableWriter postWriter;
	private CmapFormat cmapFormat;
	private TableWriter cmapWriter;
	private IntArrayPair pairTable;
	private DecodeTables decodeTables;

	public FontTables()
	{
		this.headWriter = new TableWriter();
		this.glyphTable = new IntRange();
		this.os2Writer = new TableWriter();
		this.maxpWriter = new TableWriter();
		this.hmtxWriter = new TableWriter();
		this.postWriter = new TableWriter();
		this.cmapFormat = new CmapFormat();
		this.cmapWriter = new TableWriter();
		this.pairTable = new IntArrayPair();
		this.decodeTables = new DecodeTables();
	}
	
	public final TableWriter getHeadWriter()
	{
		return headWriter;
	}
	
	/**
	 * Despite its name, returns the IntRange stored in glyphTable.
	 */
	public final IntRange getHeadTable()
	{
		return glyphTable;
	}
	
	/**
	 * Despite its name, returns the CmapFormat instance.
	 */
	public final CmapFormat getMaxpTable()
	{
		return cmapFormat;
	}
	
	public final TableWriter getOs2Writer()
	{
		return this.os2Writer;
	}

	public final TableWriter getMaxpWriter()
	{
		return this.maxpWriter;
	}

	/**
	 * Returns the cmap TableWriter, not a parsed table.
	 */
	public final TableWriter getCmapTable()
	{
		return cmapWriter;
	}

	public final IntArrayPair getPairTable()
	{
		return pairTable;
	}

	public final TableWriter getHmtxWriter()
	{
		return hmtxWriter;
	}

	public final TableWriter getPostWriter()
	{
		return this.postWriter;
	}
	
	public final DecodeTables getDecodeTables()
	{
		return this.decodeTables;
	}
}
