/*
 * Converts the value to a primitive double with TypeUtil.cast and writes it alone. TagReader reads
 * a lone double in the same layout.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class DoubleWriter2 extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        double d = TypeUtil.cast(value, Double.TYPE);
        stream.writeDouble(d);
    }
}
