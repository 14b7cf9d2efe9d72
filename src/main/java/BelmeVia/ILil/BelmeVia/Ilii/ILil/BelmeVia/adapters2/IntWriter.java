/*
 * Writes an int with one writeInt call; PrimitiveAdapters registers it for the boxed
 * Integer.class, and TypeUtil.cast gives the value as an int.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/** Write adapter for {@code int} values. */
final class IntWriter extends SerializerRegistry.WriteAdapter {
        @Override
        public final void write(Object obj, BinaryWriter writer) {
            int value = TypeUtil.cast(obj, Integer.TYPE);
            writer.writeInt(value);
        }
    }
