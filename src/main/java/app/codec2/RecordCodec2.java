package app.codec2;

import app.anim.StyleData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;

public final class RecordCodec2 {
    public static StyleData read(int size, BinaryReader reader) {
        StyleData styleData = new StyleData();
        long position = reader.getBaseStream().position2();
        styleData.setPacked(PackedPairCodec.read(reader));
        styleData.setSlot(reader.readInt32());
        styleData.setPalette(PaletteCodec.read(reader));
        // The brush gets whatever remains of the record after the fields read so far.
        styleData.setBrush(BrushCodec.read(size - (int) (reader.getBaseStream().position2() - position), reader));
        return styleData;
    }

    public static void write(StyleData styleData, BinaryWriter writer, Counter counter) {
        PackedPairCodec.write(styleData.getPacked(), writer);
        writer.writeInt(styleData.getSlot());
        PaletteCodec.write(styleData.getPalette(), writer);
        BrushCodec.write(styleData.getBrush(), writer, counter);
    }
}
