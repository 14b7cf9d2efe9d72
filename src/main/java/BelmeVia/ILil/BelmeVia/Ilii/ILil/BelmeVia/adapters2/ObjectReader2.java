/*
 * Reads one int16 and returns it. Returning the short where an Object is expected autoboxes it to
 * a Short.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReader2 extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        short value = in.readInt16();

        return value;
    }
}
