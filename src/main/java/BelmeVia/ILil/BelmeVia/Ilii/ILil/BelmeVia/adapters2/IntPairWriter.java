/*
 * Writes an IntDimension as two ints, width then height, after casting it through TypeUtil. No
 * presence flag is written, so each call emits exactly two ints.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.canvas.IntDimension;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class IntPairWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        IntDimension dim = TypeUtil.cast(value, IntDimension.class);
        stream.writeInt(dim.getWidth());
        stream.writeInt(dim.getHeight());
    }
}
