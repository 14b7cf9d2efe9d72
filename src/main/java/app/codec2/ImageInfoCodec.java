/*
 * Encodes a ColorData record as an int32 type followed by two floats, first then second. read and
 * write use the same field order, so a written record reads back unchanged.
 */
package app.codec2;

import app.anim.ColorData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ImageInfoCodec {
    public static ColorData read(BinaryReader reader) {
        ColorData colorData = new ColorData();
        colorData.setType(reader.readInt32());
        colorData.setFirst(reader.readSingle());
        colorData.setSecond(reader.readSingle());
        return colorData;
    }

    public static void write(ColorData colorData, BinaryWriter writer) {
        writer.writeInt(colorData.getType());
        writer.writeFloat(colorData.getFirst());
        writer.writeFloat(colorData.getSecond());
    }
}
