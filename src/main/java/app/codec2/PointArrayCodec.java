/*
 * Decodes a count of points, each coordinate stored in one or two bytes, x before y.
 */
package app.codec2;

import psd.error.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public final class PointArrayCodec {

    public static void write(MutablePoint[] value, BinaryWriter writer) {
        throw new NotImplementedException();
    }

    public static MutablePoint[] read(int count, BinaryReader reader) {
        MutablePoint[] points = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.toType(MutablePoint.class), count));
        for (int i = 0; i < points.length; i++) {
            int value = reader.readByte() & 0xFF;
            float x;
            // High bit clear: the low seven bits are added to the previous point's x, or used as
            // is for the first point; with previous x 10 and byte 0x05, x becomes 15.
            if ((value & 0x80) == 0) {
                if (i > 0) {
                    x = points[i - 1].getX() + value;
                } else {
                    x = value;
                }
            } else {
                // High bit set: its low seven bits and the next byte form an absolute 15-bit
                // value, so bytes 0x81 0x02 give (1 << 8) | 2 = 258.
                value = (value & 0x7F) << 8 | reader.readByte() & 0xFF;
                x = value;
            }
            value = reader.readByte() & 0xFF;
            float y;
            if ((value & 0x80) == 0) {
                if (i > 0) {
                    y = points[i - 1].getY() + value;
                } else {
                    y = value;
                }
            } else {
                value = (value & 0x7F) << 8 | reader.readByte() & 0xFF;
                y = value;
            }
            points[i] = new MutablePoint(x, y);
        }
        return points;
    }

}
