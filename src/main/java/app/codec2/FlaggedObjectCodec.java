/*
 * Reads and writes a pose binding whose parts are present only when their bits are set in the
 * flags word passed as size: bit 1 adds a six-field record, bit 2 a parent vector, bit 6 pose
 * image info. Read and write test the bits in the same order, so the stream holds the parts in
 * that order and both sides need the same flags.
 */
package app.codec2;

import app.anim.FloatVector;
import app.anim.DualFloatVector;
import app.anim.IntVector;
import app.anim.PoseBinding;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public final class FlaggedObjectCodec {

    public static boolean hasExtendedFlags(int value) {
        return (value & 0xDE) != 0;
    }

    /**
     * <b>Remarks:</b>
     * <para>First we analyze the flag what is actually holded on the object, and read them into its corresponding property one for one until
     * all bit is analyzed.</para>
     */
    public static PoseBinding read(int size, BinaryReader reader) {
        PoseBinding value = new PoseBinding();
        if ((size & 1 << 1) == 1 << 1) {
            value.setChild(SixFieldCodec.read(reader));
        }
        FloatVector parent = null;
        if ((size & 1 << 2) != 0) {
            // Bit 3 only matters with bit 2 set: flags 0x04 read paired arrays, 0x0C read an array
            // pair.
            if ((size & 1 << 3) == 0) {
                parent = PairedArrayCodec.readPairedArrays(reader);
            } else {
                parent = ArrayPairCodec.read(reader);
            }
        }
        value.setParent(parent);
        if ((size & 1 << 6) == 1 << 6) {
            value.setPose(ImageInfoCodec.read(reader));
        }
        return value;
    }

    public static void write(PoseBinding value, int size, BinaryWriter writer) {
        if ((size & 1 << 1) == 1 << 1) {
            SixFieldCodec.write(value.getTarget(), writer);
        }
        if ((size & 1 << 2) != 0) {
            if ((size & 1 << 3) == 0) {
                // The cast follows bit 3, so the stored parent's class must match the flags.
                PairedArrayCodec.writePairedArrays(TypeUtil.cast(value.getParent(), IntVector.class), writer);
            } else {
                ArrayPairCodec.write(TypeUtil.cast(value.getParent(), DualFloatVector.class), writer);
            }
        }
        if ((size & 1 << 6) == 1 << 6) {
            ImageInfoCodec.write(value.getPose(), writer);
        }
    }

}
