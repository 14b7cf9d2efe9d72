/*
 * Writes a Size as a boolean holding isEmpty(), then width and height as ints only when the size
 * is not empty. An empty size therefore costs just the flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry.WriteAdapter;

final class OptionalPairWriter extends WriteAdapter {
    @Override
    public final void write(final Object value, final BinaryWriter stream) {
        Size size = TypeUtil.cast(value, Size.class);
        // Here true means empty, the reverse of the presence flags in the other writers. A reader
        // must take true as "no dimensions follow".
        stream.writeBoolean(size.isEmpty());
        if (!size.isEmpty()) {
            stream.writeInt(size.getWidth());
            stream.writeInt(size.getHeight());
        }
    }
}
