/*
 * Encodes a Bounds as two 32-bit ints, width first and height second. readPair consumes them in
 * that order into a new Bounds, and writePair emits them with no length prefix or tag.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.Bounds;

public final class PairCodec {
    public static Bounds readPair(BinaryReader reader) {
        Bounds imageInfo = new Bounds();
        imageInfo.setWidth(reader.readInt32());
        imageInfo.setHeight(reader.readInt32());
        return imageInfo;
    }

    public static void writePair(Bounds action, BinaryWriter writer) {
        writer.writeInt(action.getWidth());
        writer.writeInt(action.getHeight());
    }
}
