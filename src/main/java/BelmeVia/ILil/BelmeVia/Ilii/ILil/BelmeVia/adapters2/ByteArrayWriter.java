/*
 * Writes an optional byte array as a boolean presence flag, then its length as an int, then the
 * raw bytes. A null value writes only false.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class ByteArrayWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        if (value == null) {
            stream.writeBoolean(false);
            return;
        }
        stream.writeBoolean(true);

        byte[] buffer = TypeUtil.castArray(value, byte[].class);
        // The length goes before the bytes so the reader knows how many to take. An empty array is
        // written as true followed by a count of 0.
        stream.writeInt(buffer.length);
        stream.writeBytes(buffer);
    }
}
