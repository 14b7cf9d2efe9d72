/*
 * Reads and writes a Layer in a fixed order: left, right, a quad, bottom and top counts, two
 * unused ints, and then an optional pair whose layout depends on left. write follows the same
 * order, so a layer round-trips field for field.
 */
package app.codec2;

import app.anim.Layer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ShapeCodec
{
    public static Layer read(BinaryReader reader)
    {
        Layer header = new Layer();

        header.setLeft(reader.readInt32());
        header.setRight(reader.readInt32());
        header.attachLink(app.codec2.QuadArrayCodec.readQuad(reader));
        // Read with readCount and written back with writeInt in the same position.
        header.setBottom(IntArrayCodec.readCount(reader));     
        header.setTop(IntArrayCodec.readCount(reader));     

        // Two values that are skipped here and written back as zero.
        reader.readInt32();
        reader.readInt32();

        // left must already be set, because it decides how the optional pair is read.
        var pair = OptionalPairCodec.read(header.getLeft(), reader);
        header.setMask(pair);
        return header;
    }

    public static void write(Layer header, BinaryWriter writer)
    {
        writer.writeInt(header.getLeft());
        writer.writeInt(header.getRight());
        app.codec2.QuadArrayCodec.writeQuad(header.getLink(), writer);
        app.codec2.IntArrayCodec.writeInt(header.getBottom(), writer);
        app.codec2.IntArrayCodec.writeInt(header.getTop(), writer);
        writer.writeInt(0);
        writer.writeInt(0);
        // Takes the same left value as read, though the arguments come in a different order.
        OptionalPairCodec.write(header.getMask(), header.getLeft(), writer);
    }
}
