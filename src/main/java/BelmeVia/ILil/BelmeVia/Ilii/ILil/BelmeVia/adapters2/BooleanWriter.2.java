/*
 * Writes a primitive boolean with one writeBoolean call; PrimitiveAdapters registers it for
 * Boolean.TYPE.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/** Write adapter for primitive {@code boolean} values. */
final class BooleanWriter extends SerializerRegistry.WriteAdapter {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // TypeUtil.cast with Boolean.TYPE gives the value as a plain boolean before it is written.
        boolean value = TypeUtil.cast(obj, Boolean.TYPE);
        writer.writeBoolean(value);
    }
}
