/*
 * Converts the value to a byte with TypeCast and writes that one byte; if the cast throws, nothing
 * reaches the writer.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.core.formats.shared.common.serialization.Adapters.WriteAdapter;
import app.imaging.core.formats.shared.common.util.TypeCast;

final class ByteSerializer extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeByte(TypeCast.cast(value, byte.class));
    }
}
