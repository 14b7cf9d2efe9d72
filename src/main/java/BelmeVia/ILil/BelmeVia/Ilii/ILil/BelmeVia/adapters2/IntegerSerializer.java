/*
 * Converts the incoming object to int with TypeCast and writes it through writeInt; if the cast
 * throws, nothing is written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class IntegerSerializer extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeInt(TypeUtil.cast(value, int.class));
    }
}
