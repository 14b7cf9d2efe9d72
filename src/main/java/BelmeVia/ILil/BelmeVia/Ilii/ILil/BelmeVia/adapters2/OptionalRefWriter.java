/*
 * Writes an ArgbColor as a boolean presence flag followed, only when the value is non-null, by its
 * packed ARGB value as one int. Null leaves just the false flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.ArgbColor;
import serial.registry.SerializerRegistry.WriteAdapter;

final class OptionalRefWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        stream.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        ArgbColor color = (ArgbColor)value;
        stream.writeInt(color.getArgb());
    }
}
