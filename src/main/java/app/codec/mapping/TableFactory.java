/*
 * Reads a FormattedRange: start and end as 32-bit ints, then a format block built by BlockBuilder
 * from the start value.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FormattedRange;

final class TableFactory
{
	private final int size;
	
	public TableFactory(int size)
	{
		this.size = size;
	}
	
	public final FormattedRange toTable(BinaryReader i)
	{
		FormattedRange table = new FormattedRange();
		table.setStart(i.readInt32());
		table.setEnd(i.readInt32());
		
		// The 8 bytes of start and end are taken off size. For example, a size of 20 leaves 12
		// bytes for BlockBuilder.
		int dataLen = size - 8;
		table.setFormat(new BlockBuilder(table.getStart(), dataLen).build(i));
		
		return table;
	}
}
