package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.imaging.core.common.formats.raster.params.TableRecord;

final class TableFactory
{
	private final int size;
	
	public TableFactory(int size)
	{
		this.size = size;
	}
	
	public final TableRecord toTable(BinaryReader i)
	{
		TableRecord table = new TableRecord();
		table.setType(i.readInt32());
		table.setSize(i.readInt32());
		
		int dataLen = size - 8;
		table.setBlock(new BlockBuilder(table.getFormat(), dataLen).build(i));
		
		return table;
	}
}
