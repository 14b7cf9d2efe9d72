/*
 * Writes a Point2 as a boolean holding isZero(), then x and y as ints only when the point is not
 * zero.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class OptionalIntPairWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        Point2 point = TypeUtil.cast(value, Point2.class);
        // True here means nothing follows. A point for which isZero() holds writes only true; any
        // other point writes false, then x, then y.
        stream.writeBoolean(point.isZero());
        if (!point.isZero()) {
            stream.writeInt(point.getX());
            stream.writeInt(point.getY());
        }
    }
}
