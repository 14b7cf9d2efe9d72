/*
 * Reads and writes a Geometry as an int width, a height value and an int depth, in the same order
 * both ways.
 */
package app.wire.codec;

import app.codec.model.Geometry;
import app.audio.decoder.ColorCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Codec for Geometry binary serialization.
 */
public final class BoundsCodec {

    public static Geometry read(BinaryReader reader) {
        Geometry geometry = new Geometry();
        geometry.setWidth(reader.readInt32());
        // Height goes through readColor and writeColor, so its encoding follows ColorCodec rather
        // than being a plain int.
        geometry.setHeight(ColorCodec.readColor(reader));
        geometry.setDepth(reader.readInt32());
        return geometry;
    }

    public static void write(BinaryWriter writer, Geometry geometry) {
        writer.writeInt(geometry.getWidth());
        ColorCodec.writeColor(writer, geometry.getHeight());
        writer.writeInt(geometry.getDepth());
    }
}
