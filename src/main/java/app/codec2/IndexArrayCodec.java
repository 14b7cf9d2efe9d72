/*
 * An IntList is stored as its count, then the number of items, then the items. The count and the
 * item length are separate fields, and neither codec checks them against each other.
 */
package app.codec2;

import app.anim.IntList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class IndexArrayCodec
{
    public static IntList read(BinaryReader reader)
    {
        IntList array = new app.anim.IntList();
        array.setCount(reader.readInt32());
        // This stored length alone decides how many ints readInts consumes.
        int length = reader.readInt32();
        int[] items = app.codec2.IntArrayCodec.readInts(length, reader);
        array.setItems(items);
        return array;
    }

    public static void write(IntList array, BinaryWriter writer)
    {
        writer.writeInt(array.getCount());
        var items = array.getItemsCopy();
        // The written length comes from the copied items array, not from getCount.
        writer.writeInt(items.length);
        app.codec2.IntArrayCodec.writeAll(items, writer);
    }
}
