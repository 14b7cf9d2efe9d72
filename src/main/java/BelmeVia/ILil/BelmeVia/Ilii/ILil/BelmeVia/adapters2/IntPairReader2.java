/*
 * Reads two int32 values, x then y, and builds a Point2 from them. With no presence flag, the
 * result is never null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.canvas.Point2;
import serial.registry.SerializerRegistry.ReadAdapter;

final class IntPairReader2 extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        int x = in.readInt32();
        int y = in.readInt32();
        return new Point2(x, y);
    }
}
