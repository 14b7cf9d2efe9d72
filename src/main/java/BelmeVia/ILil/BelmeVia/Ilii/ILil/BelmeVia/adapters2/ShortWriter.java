/*
 * Writes a short with one writeShort call; PrimitiveAdapters registers it for Short.TYPE alongside
 * ShortReader.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

final class ShortWriter extends SerializerRegistry.WriteAdapter {
            @Override
            public final void write(Object obj, BinaryWriter writer) {
                short value = TypeUtil.cast(obj, Short.TYPE);
                writer.writeShort(value);
            }
        }
