/*
 * Reads a table body from a stream: a start index, a list of relative offsets, one coverage table
 * and one value table per offset. Every loaded value is appended to values. Nothing here clears
 * values, so each call to readBody adds to what earlier calls read.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collect.Types;

public class IndexTableReader extends Table
{
	private CoverageTable coverage;
	private GrowableList<IndexListTable> values = new GrowableList<>();

	IndexTableReader(long parserContext, long offset)
	{
		super(parserContext, offset);
	}

	@Override
	void readBody(FontDataReader fontDataReader,Class<? extends Object> sourceClass)
	{
		fontDataReader.seek(Types.toLong(this.offset, 10));
		int startIndex = Types.getDouble(fontDataReader.readUnsignedShort(), 8);
		GrowableList<Integer> relativeOffsets = Table.readOffsetList(fontDataReader);
		this.coverage = Table.load(new CoverageTable(Types.toLong(Long.valueOf(this.offset), 10), startIndex), fontDataReader, CoverageTable.class);
		// Each relative offset is combined with this table's own offset to place its value, so
		// three offsets yield three loaded entries, in order.
		for  (int valueIndex = 0; valueIndex < relativeOffsets.size(); valueIndex++) 
		{
			IndexListTable tbv = new IndexListTable(Types.toLong(this.offset, 10), Types.toLong(relativeOffsets.getAt(valueIndex), 8));

			this.values.addItem(Table.load(tbv, fontDataReader, CoverageTable.class));
		}
	}
}
