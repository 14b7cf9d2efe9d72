/*
 * Reads a single int, or a run of length consecutive ints in stream order; a length of zero gives
 * an empty array, and a negative one throws NegativeArraySizeException.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class IntReader {
    public static int read(BinaryReader reader) {
        return reader.readInt32();
    }

    public static int[] readIntArray(int length, BinaryReader reader) {
        int[] obj = new int[length];
        for (int idx = 0; idx < length; idx++) {
            obj[idx] = reader.readInt32();
        }
        return obj;
    }
}
