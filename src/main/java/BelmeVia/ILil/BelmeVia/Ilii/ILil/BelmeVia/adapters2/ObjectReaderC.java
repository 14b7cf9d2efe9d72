/*
 * Reads a single-precision float with readSingle and returns it as the result object, with no
 * leading flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderC extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        return reader.readSingle();
    }
}
