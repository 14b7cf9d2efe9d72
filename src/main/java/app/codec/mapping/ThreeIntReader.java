/*
 * Reads three ints into an IntTriple in the stream order second, third, first, so the stored first
 * value comes last in the stream.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntTriple;

public class ThreeIntReader {
    public static IntTriple read(BinaryReader reader) {
        IntTriple obj = new IntTriple();
        obj.setSecond(reader.readInt32());
        obj.setThird(reader.readInt32());
        obj.setFirst(reader.readInt32());
        return obj;
    }
}
