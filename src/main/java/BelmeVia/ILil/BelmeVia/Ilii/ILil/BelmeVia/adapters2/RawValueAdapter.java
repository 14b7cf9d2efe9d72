/*
 * Decodes a bare 64-bit integer with no flag in front.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry;

final class RawValueAdapter extends SerializerRegistry.ReadAdapter {
    @Override
    public final Object read(BinaryReader reader) {
        long value = reader.readInt64();
        // The long is autoboxed to a Long, so this method never returns null.
        return value;
    }
}
