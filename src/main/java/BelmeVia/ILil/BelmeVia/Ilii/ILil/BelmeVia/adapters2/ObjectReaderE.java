/*
 * Reads a MutablePoint: a leading boolean, when true, yields MutablePoint.newOrigin() with no
 * coordinates read; otherwise x and y follow as two floats.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderE extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        if (reader.readBoolean()) {
            return MutablePoint.newOrigin();
        }
        float x = reader.readSingle();
        float y = reader.readSingle();
        return new MutablePoint(x, y);
    }
}
