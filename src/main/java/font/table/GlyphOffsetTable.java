/*
 * Coverage subtable that, when its records are parsed, loads IndexedTable items from the
 * stream through an ItemLoader.
 */
package font.table;

import app.collect.Types;

public class GlyphOffsetTable extends CoverageSubtable
{
	private ItemLoader<IndexedTable> entries;
	
	GlyphOffsetTable(StateNode parent, long offset, long length, long checkSum)
	{
		super(parent, offset, length, checkSum);
	}
	
	@Override
	final void parseEntries(int recordCount, FontDataReader stream)
	{
		// The loader's argument is the table offset times 10 plus the record count times 8, passed
		// through Types.align with 10.
		this.entries = Table.load(new ItemLoader<IndexedTable>(Types.align(Types.multiply(this.getOffset(), 10)
			+ Types.multiply(recordCount, 8), 10)), stream, IndexedTable.class);
	}
}
