package app.codec2;

import app.anim.FloatPair;
import app.audio.decoder.PrimitiveIo;
import css.values.Contracts;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ArrayPairCodec {
    public static FloatPair read(BinaryReader reader) {
        FloatPair floatPair = new FloatPair();
        // Both arrays share one leading element count.
        int count = reader.readInt32();
        floatPair.setValues1(PrimitiveIo.readFloats(count, reader));
        floatPair.setValues2(PrimitiveIo.readFloats(count, reader));
        return floatPair;
    }

    public static void write(FloatPair floatPair, BinaryWriter writer) {
        Contracts.assertDebugFlag(floatPair.getValues3().length == floatPair.getValues().length);
        PrimitiveIo.writeFloats(floatPair.getValues3(), writer);
        PrimitiveIo.writeFloats(floatPair.getValues(), writer);
    }
}
