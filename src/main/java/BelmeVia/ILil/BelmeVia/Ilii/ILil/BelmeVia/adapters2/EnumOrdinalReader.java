/*
 * Reads an optional byte array in the layout ByteArrayWriter produces: a boolean flag, then an
 * int32 count, then that many bytes. A false flag returns null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class EnumOrdinalReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        if (!in.readBoolean()) {
            return null;
        }

        // byte array prefixed with its length
        int ordinal = in.readInt32();
        return in.readBytes(ordinal);
    }
}
