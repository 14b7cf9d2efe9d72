/*
 * Reads a table whose body, after a two-byte header, holds a 16-bit data offset and a list of
 * indexes. From these it loads one CoverageTable plus one LocaTable per index through Table.load.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class ReferenceTable extends FontTableBase
{
	
	ReferenceTable(long offset, int length)
	{
		super(offset, length);
	}
	
	/*internal*/ 
	@Override
	void readBody(FontDataReader l, Class<? extends Object> tableLookup)
	{
		// move behind the two-byte header unless already there
		if(l.getLength() != Types.castToInt64(Long.valueOf(Types.castToInt64(
			Long.valueOf(offset), 10) + 2L), 10))
		{
			l.seek(Types.castToUInt32(Types.castToInt64(offset, 10) + 2L, 10));
		}
		int dataOffset = Types.castToInt32(l.readUnsignedShort(), 8);
		GrowableList<Integer> indeces = Table.readOffsetList(l);
		// current is built from this table's own offset and the data offset just read, while each
		// loca entry below takes one index as its second argument. Every readBody call appends to
		// pending without clearing it.
		current = Table.load(new CoverageTable(Types.castToUInt32(
			Long.valueOf(offset), 10), dataOffset), 
			l, tableLookup);
		for(int i = 0; i < indeces.size(); ++i)
		{
			pending.addItem(Table.load(new LocaTable(Types.castToUInt32(
				offset, 10), Types.castToUInt32(indeces.get(i), 8)), 
				l, LocaTable.class));
		}
	}
	
	private CoverageTable current;
	
	private GrowableList<LocaTable> pending = new GrowableList<LocaTable>();
}
