/*
 * Builds MutablePointF values from pairs of single-precision floats read in order, the first
 * component and then the second.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public class ChannelFactory
{
	public static MutablePointF toChannelInfo(BinaryReader i)
	{
		return new MutablePointF(i.readSingle(), i.readSingle());
	}
	
	public static MutablePointF[] toChannelArray(int count, BinaryReader i)
	{
		// Creates an array of count elements through ObjectArray. Each loop step then reads two
		// floats and hands the point to copyTo with its existing slot, rather than storing p
		// itself.
		MutablePointF[] contours = (MutablePointF[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.forType(MutablePointF.class), count));
		
		for (int j = 0; j < contours.length; ++j)
		{
			MutablePointF p = new MutablePointF(i.readSingle(), i.readSingle());
			p.copyTo(contours[j]);
		}

		return contours;
	}
}
