/*
 * Reads a Bounds from four consecutive 32-bit ints, taken in the order max Y, min Y, max X, min X,
 * so each max comes before its min.
 */
package app.wire.codec;

import app.codec.model.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * Codec for Bounds binary serialization.
 */
public final class RectCodec {

    public static Bounds read(BinaryReader reader) {
        Bounds bounds = new Bounds();
        bounds.setMaxY(reader.readInt32());
        bounds.setMinY(reader.readInt32());
        bounds.setMaxX(reader.readInt32());
        bounds.setMinX(reader.readInt32());
        return bounds;
    }
}
