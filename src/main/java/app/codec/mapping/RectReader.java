package app.codec.mapping;

import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class RectReader
{
    public static Rectangle readRect(BinaryReader reader)
    {
        Rectangle region = new Rectangle();
        region.setX(reader.readSingle());
        region.setY(reader.readSingle());
        region.setWidth(reader.readSingle());
        region.setHeight(reader.readSingle());
        return region;
    }

    public static Rectangle[] readRects(int count, BinaryReader reader)
    {
        Rectangle[] items = (Rectangle[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.toJavaType(Rectangle.class), count));
        for (int i = 0; i < items.length; i++)
        {
            Rectangle item = new Rectangle(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
            item.copyTo(items[i]);
        }
        return items;
    }
}
