/*
 * Consumes four 256-byte blocks, 1024 bytes in all, and returns a new GradientFill. The bytes are
 * discarded and no field is set from them.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.anim.GradientFill;

public final class ColorPaletteCodec {
    public static GradientFill read(BinaryReader binaryReader) {
        GradientFill o = new GradientFill();
        binaryReader.readBytes(256);
        binaryReader.readBytes(256);
        binaryReader.readBytes(256);
        binaryReader.readBytes(256);
        return o;
    }
}
