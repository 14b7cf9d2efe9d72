/*
 * Serializes an IntVector as one element count followed by a float array and then an int array.
 * Both arrays are read with that same count.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.IntVector;
import app.audio.decoder.PrimitiveIo;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public final class PairedArrayCodec {
    public static IntVector readPairedArrays(BinaryReader reader) {
        IntVector vio = new IntVector();
        int length = reader.readInt32();
        vio.setValues(PrimitiveIo.readFloats(length, reader));
        vio.setValues(IntArrayCodec.readInts(length, reader));
        return vio;
    }

    public static void writePairedArrays(IntVector vio, BinaryWriter writer) {
        // A single count covers both arrays, so their lengths must match. This debug assertion
        // checks that before anything is written.
        Logger2.assertDebugFlag(vio.getValues().length == vio.getIntValues().length);
        writer.writeInt(vio.getValues().length);
        PrimitiveIo.writeFloats(vio.getValues(), writer);
        IntArrayCodec.writeAll(vio.getIntValues(), writer);
    }
}
