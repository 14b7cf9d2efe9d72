/*
 * Reads count MutablePointI values, each built from two 16-bit integers, into an array created
 * through ObjectArray.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointI;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public class LevelArrayFactory
{
	public static MutablePointI[] toLevelArray(int count, BinaryReader i)
	{
		MutablePointI[] sprites = (MutablePointI[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.forType(MutablePointI.class), count));

		for (int j = 0; j < sprites.length; ++j)
		{
			MutablePointI p = new MutablePointI(i.readInt16(), i.readInt16());
			// Each point is passed to copyTo with its existing array slot, so the stored objects
			// are the ones createVector made rather than p.
			p.copyTo(sprites[j]);
		}

		return sprites;
	}
}
