/*
 * Reads three 32-bit integers into an Rgb in stream order green, blue, red, not the usual red,
 * green, blue.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Rgb;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class HeaderBuilder {
    public static Rgb build(BinaryReader binaryReader){
        Rgb json = new Rgb();
        json.setGreen(binaryReader.readInt32());
        json.setBlue(binaryReader.readInt32());
        json.setRed(binaryReader.readInt32());
        return json;
    }
}
