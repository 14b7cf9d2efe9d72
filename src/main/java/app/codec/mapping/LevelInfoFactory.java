/*
 * Reads an Offset2D as two single-precision floats, X first and then Y.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Offset2D;

public class LevelInfoFactory
{
	public static Offset2D toLevelInfo(BinaryReader i)
	{
		Offset2D info = new Offset2D();
		info.setOffsetX(i.readSingle());
		info.setOffsetY(i.readSingle());
		
		return info;
	}
}
