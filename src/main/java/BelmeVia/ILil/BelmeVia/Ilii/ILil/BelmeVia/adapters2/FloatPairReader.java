/*
 * Reads two floats, x then y, into a new FloatPoint, the layout FloatPairWriter produces. It
 * always returns a non-null point.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.canvas.FloatPoint;
import serial.registry.SerializerRegistry.ReadAdapter;

final class FloatPairReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        float x = in.readSingle();
        float y = in.readSingle();
        return new FloatPoint(x, y);
    }
}
