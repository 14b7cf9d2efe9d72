/*
 * Casts the value to DecimalValue, calls its copy method, and hands that result to writeGuid; if
 * the cast throws, nothing is written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.DecimalValue;
import serial.registry.SerializerRegistry.WriteAdapter;
import app.arrays.TypeUtil;

final class ObjectSerializerC extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeGuid(TypeUtil.cast(value, DecimalValue.class).copy());
    }
}
