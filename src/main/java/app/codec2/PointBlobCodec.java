/*
 * Reads and writes a layer info holder as a 32-bit channel count followed by a path record.
 */
package app.codec2;

import app.anim.LayerInfoHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PointBlobCodec {

    public static LayerInfoHolder read(BinaryReader reader) {
        LayerInfoHolder value = new LayerInfoHolder();
        // The leading count is read and discarded; only the path record is kept.
        reader.readInt32();
        value.setInfo(PathCodec.read(reader, true));
        return value;
    }

    public static void write(LayerInfoHolder value, BinaryWriter writer) {
        writer.writeInt(value.getInfo().getChannels().length);
        PathCodec.write(value.getInfo(), writer, true);
    }

}
