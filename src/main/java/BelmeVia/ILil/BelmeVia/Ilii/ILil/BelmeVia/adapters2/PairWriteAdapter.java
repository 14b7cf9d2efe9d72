/*
 * Encodes a PointData as its X and Y coordinates, in that order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry;
import app.core.graphics.drawing.internal.serialization.geometry.PointData;

final class PairWriteAdapter extends SerializerRegistry.WriteAdapter {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // No presence or empty flag is written, so every value takes exactly two ints and a
        // matching reader must read X then Y directly.
        PointData point = TypeUtil.cast(value, PointData.class);
        writer.writeInt(point.getX());
        writer.writeInt(point.getY());
    }
}
