/*
 * Writes a boolean with one writeBoolean call; PrimitiveAdapters registers it for the boxed
 * Boolean.class, and TypeUtil.cast gives the value as a boolean.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/** Write adapter for boxed {@code Boolean} values. */
final class BooleanWrapperWriter extends SerializerRegistry.WriteAdapter {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // TypeUtil.cast with Boolean.TYPE gives the value as a plain boolean before it is written.
        boolean value = TypeUtil.cast(obj, Boolean.TYPE);
        writer.writeBoolean(value);
    }
}
