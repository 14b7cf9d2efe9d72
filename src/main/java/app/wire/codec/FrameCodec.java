/*
 * Reads and writes a Cursor2 as an int index, a pair handled by PairArrays and a color handled by
 * ColorCodec, in the same order both ways.
 */
package app.wire.codec;

import app.codec.model.Cursor2;
import app.audio.decoder.ColorCodec;
import app.audio.decoder.PairArrays;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Codec for Cursor2 binary serialization.
 */
public final class FrameCodec {

    public static Cursor2 read(BinaryReader reader) {
        Cursor2 cursor = new Cursor2();
        cursor.setWidth(reader.readInt32());
        // The pair read here is handed to drainBufferInto, while write takes it back from
        // getBuffer.
        cursor.drainBufferInto(PairArrays.readPair(reader));
        cursor.setHeight(ColorCodec.readColor(reader));
        return cursor;
    }

    public static void write(BinaryWriter writer, Cursor2 cursor) {
        writer.writeInt(cursor.getHeight());
        PairArrays.writePair(writer, cursor.getBuffer());
        ColorCodec.writeColor(writer, cursor.getWidth());
    }
}
