/*
 * Reads a single double, with no presence flag first, and returns it as the result, in the same
 * layout DoubleWriter2 writes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class TagReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        return in.readDouble();
    }
}
