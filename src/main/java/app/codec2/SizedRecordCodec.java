/*
 * Reads and writes an interval state as two 32-bit indices followed by bitmap state, with the
 * minimum index also passed to the bitmap codec.
 */
package app.codec2;

import app.anim.IntervalState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;

public final class SizedRecordCodec {

    public static IntervalState read(int objectSize, BinaryReader reader) {
        IntervalState value = new IntervalState();
        value.setMinIndex(reader.readInt32());
        value.setMaxIndex(reader.readInt32());
        // The two indices take 8 bytes, so the bitmap gets objectSize - 8; for a 40-byte object it
        // receives 32.
        value.setState(BitmapCodec.read(value.getMinIndex(), objectSize - 8, reader));
        return value;
    }

    public static void write(IntervalState value, BinaryWriter writer, Counter size) {
        writer.writeInt(value.getMinIndex());
        writer.writeInt(value.getMaxIndex());
        BitmapCodec.write(value.getState(), value.getMinIndex(), writer, size);
    }

}
