/*
 * Reads two consecutive 32-bit integers into an IntPair, first then second, and advances the
 * reader past both.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntPair;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ModeBuilder {
    public static IntPair build(BinaryReader binaryReader) {
        IntPair json = new IntPair();
        json.setFirst(binaryReader.readInt32());
        json.setSecond(binaryReader.readInt32());
        return json;
    }
}
