/*
 * Reads rectangles stored as four 16-bit integers each, either as a counted array of mutable
 * rectangles or as a single FloatRect.
 */
package app.codec.mapping;

import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class RectListReader
{
    public static MutableRectangle[] readRects(int count, BinaryReader reader)
    {
        // The array has count slots. The loop below then fills each existing element rather than
        // storing new objects.
        MutableRectangle[] region = (MutableRectangle[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.toJavaType(MutableRectangle.class), count));
        for (int i = 0; i < region.length; i++)
        {
            // Java evaluates arguments left to right, so the four shorts are consumed in stream
            // order.
            MutableRectangle item = new MutableRectangle(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
            // copyTo writes into the element already at region[i]; item itself is discarded.
            item.copyTo(region[i]);
        }
        return region;
    }

    public static FloatRect readRect(BinaryReader reader)
    {
        int x2 = reader.readInt16();
        int y2 = reader.readInt16();
        int width2 = reader.readInt16();
        int height2 = reader.readInt16();
        FloatRect metrics = new FloatRect(x2, y2, width2, height2);
        return metrics;
    }
}
