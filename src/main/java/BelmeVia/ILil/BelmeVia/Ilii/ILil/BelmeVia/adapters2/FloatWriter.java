/*
 * Converts the value to a primitive float with TypeUtil.cast and writes that float alone, with no
 * presence flag before it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class FloatWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        float f = TypeUtil.cast(value, Float.TYPE);
        stream.writeFloat(f);
    }
}
