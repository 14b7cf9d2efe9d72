/*
 * Converts the value to a primitive short through TypeUtil.cast and writes only that short, with
 * no presence flag before it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class ShortWriter2 extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        short s = TypeUtil.cast(value, Short.TYPE);
        stream.writeShort(s);
    }
}
