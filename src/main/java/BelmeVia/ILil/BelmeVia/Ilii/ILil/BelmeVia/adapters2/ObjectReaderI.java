/*
 * Reads two floats and builds a FloatSize from them in read order; there is no presence flag, so a
 * null is never returned.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.canvas.FloatSize;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderI extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        float x = reader.readSingle();
        float y = reader.readSingle();
        return new FloatSize(x, y);
    }
}
