/*
 * Serializes rectangles, singly or as arrays, as four integers each in left, top, right, bottom
 * order. The array writer emits no count, so readRects relies on the caller passing how many
 * rectangles follow.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class RectCodec
{

    public static void writeRects(BinaryWriter writer, Rect2[] rects)
    {
        int i = 0;

        // Writes the four integers of each rectangle back to back with no separator, and an empty
        // array writes nothing.
        while(i < rects.length)
        {
            writer.writeInt(rects[i].getLeft());
            writer.writeInt(rects[i].getTop());
            writer.writeInt(rects[i].getRight());
            writer.writeInt(rects[i].getBottom());
            ++i;
        }

    }

    public static Rect2 readRect(BinaryReader reader) 
    {
        Rect2 rect = new Rect2();
        rect.setLeft(reader.readInt32());
        rect.setTop(reader.readInt32());
        rect.setRight(reader.readInt32());
        rect.setBottom(reader.readInt32());
        return rect;
    }

    public static void writeRect(BinaryWriter writer, Rect2 rect)
    {
        writer.writeInt(rect.getLeft());
        writer.writeInt(rect.getTop());
        writer.writeInt(rect.getRight());
        writer.writeInt(rect.getBottom());
    }

    /**
     * Reads count rectangles in the layout writeRects produces. The array is sized up front, so a
     * negative count fails at allocation and zero returns an empty array.
     */
    public static Rect2[] readRects(int count, BinaryReader reader)
    {
        int i = 0;
        Rect2[] rects = new Rect2[count];

        while(i < count)
        {
            Rect2 rect = new Rect2();
            rect.setLeft(reader.readInt32());
            rect.setTop(reader.readInt32());
            rect.setRight(reader.readInt32());
            rect.setBottom(reader.readInt32());
            rects[i] = rect;
            ++i;
        }

        return rects;
    }

}
