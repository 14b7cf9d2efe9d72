/*
 * Reads a Point2: a true leading boolean returns Point2.zero() without reading coordinates;
 * otherwise two 32-bit integers follow, x before y.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry.ReadAdapter;

final class ObjectReaderK extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        if (reader.readBoolean()) {
            return Point2.zero();
        }
        int x = reader.readInt32();
        int y = reader.readInt32();
        return new Point2(x, y);
    }
}
