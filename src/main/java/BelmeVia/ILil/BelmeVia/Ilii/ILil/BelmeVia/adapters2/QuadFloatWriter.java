/*
 * Writes a FloatRect as four floats, x, y, width and height, with no presence flag. The cast runs
 * before any write, so nothing reaches the stream if it throws.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.canvas.FloatRect;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class QuadFloatWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        FloatRect rect = TypeUtil.cast(value, FloatRect.class);
        stream.writeFloat(rect.getX());
        stream.writeFloat(rect.getY());
        stream.writeFloat(rect.getWidth());
        stream.writeFloat(rect.getHeight());
    }
}
