/*
 * Reads and writes an int triple as a 32-bit first value followed by two counted int arrays.
 */
package app.codec2;

import app.anim.IntTriple;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PointPairCodec {

    public static IntTriple read(BinaryReader reader) {
        IntTriple value = new IntTriple();
        value.setFirst(reader.readInt32());
        // The third field precedes the second on the stream; write uses the same order, so
        // swapping either side breaks round trips.
        value.setThird(IntArrayCodec.readCount(reader));
        value.setSecond(IntArrayCodec.readCount(reader));
        return value;
    }

    public static void write(IntTriple value, BinaryWriter writer) {
        writer.writeInt(value.getFirst());
        IntArrayCodec.writeInt(value.getThird(), writer);
        IntArrayCodec.writeInt(value.getSecond(), writer);
    }

}
