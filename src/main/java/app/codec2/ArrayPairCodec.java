/*
 * Serializes a DualFloatVector as one int32 element count followed by the first and then the
 * second float array. read consumes the fields in the same order that write produces them.
 */
package app.codec2;

import app.anim.DualFloatVector;
import app.audio.decoder.PrimitiveIo;
import css.values.Contracts;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ArrayPairCodec {
    public static DualFloatVector read(BinaryReader reader) {
        DualFloatVector floatPair = new DualFloatVector();
        // Both arrays share one leading element count.
        int count = reader.readInt32();
        floatPair.setValues(PrimitiveIo.readFloats(count, reader));
        floatPair.setValues2(PrimitiveIo.readFloats(count, reader));
        return floatPair;
    }

    public static void write(DualFloatVector floatPair, BinaryWriter writer) {
        // Only the first array's length is stored, so both arrays must be the same length.
        // Otherwise read would take the wrong number of floats for the second array.
        Contracts.assertDebugFlag(floatPair.getValues().length == floatPair.getValues2().length);
        writer.writeInt(floatPair.getValues().length);
        PrimitiveIo.writeFloats(floatPair.getValues(), writer);
        PrimitiveIo.writeFloats(floatPair.getValues2(), writer);
    }
}
