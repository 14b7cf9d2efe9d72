/*
 * Writes a FloatPoint as two floats, x then y, with no presence flag. FloatPairReader reads two
 * floats in the same order to rebuild the point.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class FloatPairWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        FloatPoint point = TypeUtil.cast(value, FloatPoint.class);
        stream.writeFloat(point.getX());
        stream.writeFloat(point.getY());
    }
}
