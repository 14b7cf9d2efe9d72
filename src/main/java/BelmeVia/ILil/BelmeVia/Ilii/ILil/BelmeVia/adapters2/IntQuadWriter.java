/*
 * Writes an IntRect as four ints, x, y, width and height, after casting it through TypeUtil. No
 * presence flag is written, so every call emits exactly four ints.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.canvas.IntRect;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class IntQuadWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        IntRect rect = TypeUtil.cast(value, IntRect.class);
        stream.writeInt(rect.getX());
        stream.writeInt(rect.getY());
        stream.writeInt(rect.getWidth());
        stream.writeInt(rect.getHeight());
    }
}
