/*
 * Stores a FloatArray2 as an int count followed by the float values, which are read and written
 * through PrimitiveIo.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.FloatArray2;
import app.audio.decoder.PrimitiveIo;

public final class TextCodec {
    public static FloatArray2 read(BinaryReader binaryReader) {
        FloatArray2 offset = new FloatArray2();
        int count = binaryReader.readInt32();
        float[] nums = PrimitiveIo.readFloats(count, binaryReader);
        offset.setValues(nums);
        return offset;
    }

    public static void write(FloatArray2 floatArray, BinaryWriter writer) {
        // The count is taken from the values array length, so it always matches the number of
        // floats that PrimitiveIo writes after it.
        writer.writeInt(floatArray.getValues().length);
        PrimitiveIo.writeFloats(floatArray.getValues(), writer);
    }
}
