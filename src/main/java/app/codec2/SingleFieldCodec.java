/*
 * Wraps a single int value in an Int32Property, reading it with IntArrayCodec.readCount and
 * writing it with IntArrayCodec.writeInt. Both directions rely on those two calls agreeing on the
 * encoding.
 */
package app.codec2;

import app.anim.Int32Property;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class SingleFieldCodec {
    public static Int32Property read(BinaryReader reader) {
        Int32Property property = new Int32Property();
        property.setValue(IntArrayCodec.readCount(reader));
        return property;
    }

    public static void write(Int32Property property, BinaryWriter writer) {
        IntArrayCodec.writeInt(property.getValue(), writer);
    }
}
