/*
 * Writes a color as one int: the value is cast to Color2 and its getArgb result goes to writeInt,
 * so the stored form is that integer.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class ObjectSerializerB extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeInt(TypeUtil.cast(value, Color2.class).getArgb());
    }
}
