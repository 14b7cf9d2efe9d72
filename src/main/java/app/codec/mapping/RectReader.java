/*
 * Reads rectangles stored as four 32-bit floats in x, y, width, height order, either singly or as
 * a counted array.
 */
package app.codec.mapping;

import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class RectReader
{
    public static FloatRect readRect(BinaryReader reader)
    {
        FloatRect region = new FloatRect();
        region.setX(reader.readSingle());
        region.setY(reader.readSingle());
        region.setWidth(reader.readSingle());
        region.setHeight(reader.readSingle());
        return region;
    }

    public static FloatRect[] readRects(int count, BinaryReader reader)
    {
        FloatRect[] items = (FloatRect[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.toJavaType(FloatRect.class), count));
        for (int i = 0; i < items.length; i++)
        {
            // Arguments are evaluated left to right, so the floats map to the constructor
            // parameters in stream order.
            FloatRect item = new FloatRect(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
            // The values are copied into the object already at items[i], not stored by reference.
            item.copyTo(items[i]);
        }
        return items;
    }
}
