/*
 * Reads and writes a Size as two 32-bit integers, width then height; readPair gets that order from
 * Java's left-to-right argument evaluation.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PairCodec {

    public static Size readPair(BinaryReader reader) {
        return new Size(reader.readInt32(), reader.readInt32());
    }

    public static void writePair(BinaryWriter writer, Size size) {
        writer.writeInt(size.getWidth());
        writer.writeInt(size.getHeight());
    }
}
