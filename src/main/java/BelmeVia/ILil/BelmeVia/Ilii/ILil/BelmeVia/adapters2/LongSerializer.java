/*
 * Converts the value to long with TypeCast and writes it via writeLong; if the cast throws,
 * nothing is written.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.core.formats.shared.common.serialization.Adapters.WriteAdapter;
import app.imaging.core.formats.shared.common.util.TypeCast;

final class LongSerializer extends WriteAdapter {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeLong(TypeCast.cast(value, long.class));
    }
}
