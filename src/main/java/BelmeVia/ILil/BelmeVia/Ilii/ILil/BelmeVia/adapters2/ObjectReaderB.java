/*
 * Reads an optional Matrix framed by up to two booleans followed by six floats.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import drawing.paint.Matrix;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderB extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        // A false first flag means null; a true second flag yields the no-argument Matrix
        // without reading any floats.
        if (!reader.readBoolean()) {
            return null;
        } else if (reader.readBoolean()) {
            return new Matrix();
        }
        // Otherwise six floats follow, read in constructor order a to f.
        float a = reader.readSingle();
        float b = reader.readSingle();
        float c = reader.readSingle();
        float d = reader.readSingle();
        float e = reader.readSingle();
        float f = reader.readSingle();

        return new Matrix(a, b, c, d, e, f);
    }
}
