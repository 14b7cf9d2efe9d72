/*
 * Writes a BoundingBox as a presence flag followed by its four edges and its kind, and reads that
 * layout back into a new BoundingBox. A null value takes a single false flag, and the reader
 * returns null when it sees that flag.
 */
package app.serial.path;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.model3.BoundingBox;
import serial.registry.ValueCodec;

public class RectSerializer implements ValueCodec
{
    @Override
    public final void write(final Object value, final BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null)
        {
            return;
        }
        final BoundingBox rect = (BoundingBox) value;
        // The edges go out in bottom, right, left, top order and then the kind. The read method
        // takes them back in exactly this order, so the two methods must be changed together.
        writer.writeFloat(rect.getBottom());
        writer.writeFloat(rect.getRight());
        writer.writeFloat(rect.getLeft());
        writer.writeFloat(rect.getTop());
        writer.writeInt(rect.getKind());
    }

    @Override
    public final Object read(final BinaryReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }
        final float bottom = reader.readSingle();
        final float right = reader.readSingle();
        final float left = reader.readSingle();
        final float top = reader.readSingle();
        final int kind = reader.readInt32();
        // The box is built only after every field has been read, so it is not created when the
        // reader is at a null flag.
        final BoundingBox rect = new BoundingBox();
        rect.setBottom(bottom);
        rect.setRight(right);
        rect.setLeft(left);
        rect.setTop(top);
        rect.setKind(kind);
        return rect;
    }
}
