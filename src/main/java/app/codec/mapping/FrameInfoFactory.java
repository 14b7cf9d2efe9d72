/*
 * Reads an ItemList in stream order: a MacroBuilder header, a 32-bit count, then one chain. That
 * single chain becomes the only child, whatever count was read.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChainLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList;

public class FrameInfoFactory
{
	public static ItemList toFrameInfo(BinaryReader i)
	{
		ItemList info = new ItemList();
		info.setHeader(MacroBuilder.buildHeader(i));
		info.setCount(i.readInt32());
		info.setChildren(new ChainLink[] { MacroBuilder.buildChain(i) });
		
		return info;
	}
}
