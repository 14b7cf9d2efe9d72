/*
 * Wraps a 4-byte-aligned PathCodec path in a RefHolder, preceded by an int that holds the path's
 * channel count.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.RefHolder;

public final class PathDataCodec {
    public static RefHolder read(BinaryReader binaryReader) {
        RefHolder fillPath = new RefHolder();
        // Read discards this count because the path record carries its own count. Write derives it
        // from the channel array length.
        binaryReader.readInt32();
        fillPath.setLayerInfo(PathCodec.read(binaryReader, true));
        return fillPath;
    }

    public static void write(RefHolder refHolder, BinaryWriter writer) {
        writer.writeInt(refHolder.getLayerInfo().getChannels().length);
        PathCodec.write(refHolder.getLayerInfo(), writer, true);
    }
}
