/*
 * Reads and writes a StyleData record as a packed-pair binding, an int32 phase, a palette clip and
 * a brush counter, delegating each part to its codec. write passes its Counter through to
 * BrushCodec.
 */
package app.codec2;

import app.anim.StyleData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;

public final class RecordCodec2 {
    public static StyleData read(int size, BinaryReader reader) {
        StyleData styleData = new StyleData();
        long position = reader.getBaseStream().position2();
        styleData.setBinding(PackedPairCodec.read(reader));
        styleData.setPhase(reader.readInt32());
        styleData.setClip(PaletteCodec.read(reader));
        // The brush gets whatever remains of the record after the fields read so far.
        styleData.setCounter(BrushCodec.read(size - (int) (reader.getBaseStream().position2() - position), reader));
        return styleData;
    }

    public static void write(StyleData styleData, BinaryWriter writer, Counter counter) {
        PackedPairCodec.write(styleData.getBinding(), writer);
        writer.writeInt(styleData.getPhase());
        PaletteCodec.write(styleData.getClip(), writer);
        BrushCodec.write(styleData.getCounter(), writer, counter);
    }
}
