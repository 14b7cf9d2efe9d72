/*
 * Reads and writes a Dimensions as two 32-bit ints, width then height, eight bytes in all. Write
 * mirrors read, so a round trip returns the same pair.
 */
package app.wire.codec;

import app.codec.model.Dimensions;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Codec for Dimensions binary serialization.
 */
public final class SizeCodec {

    public static Dimensions read(BinaryReader reader) {
        Dimensions dims = new Dimensions();
        dims.setWidth(reader.readInt32());
        dims.setHeight(reader.readInt32());
        return dims;
    }

    public static void write(BinaryWriter writer, Dimensions dims) {
        writer.writeInt(dims.getWidth());
        writer.writeInt(dims.getHeight());
    }
}
