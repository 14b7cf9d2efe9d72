/*
 * Reads four floats and passes them, in the order read, to the FloatRect constructor as its four
 * arguments. No presence flag precedes them.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.canvas.FloatRect;
import serial.registry.SerializerRegistry.ReadAdapter;

final class QuadReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        float x1 = in.readSingle();
        float y1 = in.readSingle();
        float x2 = in.readSingle();
        float y2 = in.readSingle();
        return new FloatRect(x1, y1, x2, y2);
    }
}
