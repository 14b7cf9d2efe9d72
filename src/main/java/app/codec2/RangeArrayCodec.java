/*
 * Reads and writes arrays of points stored as two signed 16-bit values each, with coordinates
 * narrowed through TypeUtil.toShort on write.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;
import psd.error.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class RangeArrayCodec {
	
	/**
	 * Moves the stream by off points of 4 bytes each, passing 1 as the seek origin, then reads
	 * length minus off points. For example, off 3 and length 10 move 12 bytes and read 7 points.
	 */
	public static MutablePoint[] readArrayBounded(int off, int length, BinaryReader br) {
		MutablePoint[] value = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class), length - off));
		if (off > 0) {
			br.getBaseStream().seek(off << 2, 1);
		}
		for (int i = 0, iLength = value.length; i < iLength; i++) {
			value[i] = new MutablePoint(br.readInt16(), br.readInt16());
		}
		return value;
	}
	
	/**
	 * Any options value above 0 throws; 0 or less writes every point.
	 */
	public static void writeChecked(MutablePoint[] value, int options, BinaryWriter bw) {
		if (options > 0) {
			throw new NotImplementedException();
		}
		writeAll(value, bw);
	}
	
	public static void writeAll(MutablePoint[] value, BinaryWriter bw) {
		for (int i = 0, iLength = value.length; i < iLength; i++) {
			bw.writeShort(TypeUtil.toShort(value[i].getX()));
			bw.writeShort(TypeUtil.toShort(value[i].getY()));
		}
	}
	
	/**
	 * Reads exactly length points from the current position.
	 */
	public static MutablePoint[] readArray(int length, BinaryReader br) {
		MutablePoint[] value = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class), length));
		for (int i = 0, iLength = value.length; i < iLength; i++) {
			value[i] = new MutablePoint(br.readInt16(), br.readInt16());
		}
		return value;
	}
	
}
