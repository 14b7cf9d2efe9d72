/*
 * Reads one int32 from the stream, with no presence flag first, and returns it as the result
 * object.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class IntReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        return in.readInt32();
    }
}
