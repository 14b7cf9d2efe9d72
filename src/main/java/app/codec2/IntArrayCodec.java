/*
 * Provides small helpers for raw 32-bit ints: writing an array with no length prefix, reading or
 * writing a single int, and reading a caller-given number of ints into a new array.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class IntArrayCodec {
    public static void writeAll(int[] emfPlusDRAWBEZIERS, BinaryWriter binaryWriter) {
        for (int i = 0; i < emfPlusDRAWBEZIERS.length; i++)
            binaryWriter.writeInt(emfPlusDRAWBEZIERS[i]);
    }

    public static int readCount(BinaryReader binaryReader) {
        return binaryReader.readInt32();
    }

    public static void writeInt(int itemTypeID, BinaryWriter binaryWriter) {
        binaryWriter.writeInt(itemTypeID);
    }

    /**
     * The caller must supply the length, for example from readCount, because writeAll emits no
     * count. A negative length makes the array allocation throw.
     */
    public static int[] readInts(int length, BinaryReader binaryReader) {
        int[] result = new int[length];
        for (int i = 0; i < length; i++)
            result[i] = binaryReader.readInt32();
        return result;
    }
}
