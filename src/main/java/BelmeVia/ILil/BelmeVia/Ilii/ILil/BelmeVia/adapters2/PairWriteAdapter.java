/*
 * Encodes a Point2 as its X and Y coordinates, in that order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry;
import app.canvas.Point2;

final class PairWriteAdapter extends SerializerRegistry.WriteAdapter {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // No presence or empty flag is written, so every value takes exactly two ints and a
        // matching reader must read X then Y directly.
        Point2 point = TypeUtil.cast(value, Point2.class);
        writer.writeInt(point.getX());
        writer.writeInt(point.getY());
    }
}
