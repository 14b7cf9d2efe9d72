/*
 * Reads six consecutive single-precision floats into an AffineTransform2. The builders call it
 * when their flags carry bit 0x0002.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ParamReader {

    public static AffineTransform2 readSix(BinaryReader binaryReader){
        // Java evaluates constructor arguments left to right, so the floats reach the parameters
        // in stream order.
        return new AffineTransform2(
                binaryReader.readSingle(),
                binaryReader.readSingle(),
                binaryReader.readSingle(),
                binaryReader.readSingle(),
                binaryReader.readSingle(),
                binaryReader.readSingle()
        );
    }

}
