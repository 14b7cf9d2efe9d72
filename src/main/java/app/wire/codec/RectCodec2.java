/*
 * Stores a FieldOptions as six 32-bit floats in getter order, first to sixth, and rebuilds it from
 * the same sequence, so every record is 24 bytes.
 */
package app.wire.codec;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.FieldOptions;

/**
 * RectCodec2 — reads and writes a {@link FieldOptions} as six consecutive floats.
 *
 *       Float32 first
 *       Float32 second
 *       Float32 third
 *       Float32 fourth
 *       Float32 fifth
 *       Float32 sixth
 */
public final class RectCodec2 {

    public static FieldOptions readRect(BinaryReader r) {
        // Java evaluates constructor arguments left to right, so the six reads fill the parameters
        // in stream order, first through sixth.
        return new FieldOptions(
                r.readSingle(),
                r.readSingle(),
                r.readSingle(),
                r.readSingle(),
                r.readSingle(),
                r.readSingle());
    }

    public static void writeRect(BinaryWriter w, FieldOptions rect) {
        w.writeFloat(rect.getFirst());
        w.writeFloat(rect.getSecond());
        w.writeFloat(rect.getThird());
        w.writeFloat(rect.getFourth());
        w.writeFloat(rect.getFifth());
        w.writeFloat(rect.getSixth());
    }
}
