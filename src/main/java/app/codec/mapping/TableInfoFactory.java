/*
 * Reads a FontSet in a fixed order: a MacroBuilder header, then five 32-bit ints for reserved,
 * weight, style, size and family. Reordering these reads would misread the record.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FontSet;

public class TableInfoFactory
{
	public static FontSet toTableInfo(BinaryReader i)
	{
		FontSet info = new FontSet();
		info.setHeader(MacroBuilder.buildHeader(i));
		info.setReserved(i.readInt32());
		info.setWeight(i.readInt32());
		info.setStyle(i.readInt32());
		info.setSize(i.readInt32());
		info.setFamily(i.readInt32());
		
		return info;
	}
}
