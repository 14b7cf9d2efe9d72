/*
 * Reads one boolean from the reader and returns it as the deserialized object, with no presence
 * flag or other framing.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderA extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        return reader.readBoolean();
    }
}
