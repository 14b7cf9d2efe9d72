/*
 * Reads three 32-bit integers into an IntTripleAlt in stream order second, third, first, so the
 * setters run out of name order.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntTripleAlt;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class RefBuilder {
    public static IntTripleAlt build(BinaryReader binaryReader){
        IntTripleAlt json = new IntTripleAlt();
        json.setSecond(binaryReader.readInt32());
        json.setThird(binaryReader.readInt32());
        json.setFirst(binaryReader.readInt32());
        return json;
    }
}
