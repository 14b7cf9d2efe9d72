/*
 * Writes an optional String: null becomes a lone false, and anything else a true flag followed by
 * writeString.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry.WriteAdapter;

final class ObjectWriterA extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        if (value == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            // A non-String value throws ClassCastException after the true flag is written.
            writer.writeString((String) value);
        }
    }
}
