/*
 * Reads a 32-bit integer and passes it to Color2.fromIndex, returning the color that lookup gives;
 * no flag precedes the integer.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderJ extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        return Color2.fromIndex(reader.readInt32());
    }
}
