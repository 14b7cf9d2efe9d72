/*
 * Reads and writes points stored as two 32-bit floats each, X before Y, either singly or as
 * arrays.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class RangeListCodec {
	
	/**
	 * No count is written, so the reader must get the length from elsewhere.
	 */
	public static void writeAll(MutablePoint[] value, BinaryWriter bw) {
		for (int i = 0, iLength = value.length; i < iLength; i++) {
			bw.writeFloat(value[i].getX());
			bw.writeFloat(value[i].getY());
		}
	}
	
	/**
	 * Reads X then Y, the order write uses.
	 */
	public static MutablePoint read(BinaryReader br) {
		return new MutablePoint(br.readSingle(), br.readSingle());
	}
	
	public static void write(MutablePoint value, BinaryWriter bw) {
		bw.writeFloat(value.getX());
		bw.writeFloat(value.getY());
	}
	
	public static MutablePoint[] readArray(int length, BinaryReader br) {
		MutablePoint[] value = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class), length));
		for (int i = 0, iLength = value.length; i < iLength; i++) {
			value[i] = new MutablePoint(br.readSingle(), br.readSingle());
		}
		return value;
	}
	
	/**
	 * Moves the stream by off points of 8 bytes each, passing 1 as the seek origin, then reads
	 * length minus off points. For example, off 2 and length 5 move 16 bytes and read 3 points.
	 */
	public static MutablePoint[] readArrayBounded(int off, int length, BinaryReader br) {
		MutablePoint[] value = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutablePoint.class), length - off));
		if (off > 0) {
			br.getBaseStream().seek(off << 3, 1);
		}
		for (int i = 0, iLength = value.length; i < iLength; i++) {
			value[i] = new MutablePoint(br.readSingle(), br.readSingle());
		}
		return value;
	}
	
}
