/*
 * Writes a long with one writeLong call; PrimitiveAdapters registers it for Long.TYPE with
 * ObjectReaderD as the reader.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

final class LongWriter extends SerializerRegistry.WriteAdapter {
        @Override
        public final void write(Object obj, BinaryWriter writer) {
            long value = TypeUtil.cast(obj,Long.TYPE);
            writer.writeLong(value);
        }
    }
