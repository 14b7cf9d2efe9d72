package app.codec2;

import app.anim.ColorData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ImageInfoCodec {
    public static ColorData read(BinaryReader reader) {
        ColorData colorData = new ColorData();
        colorData.setWidth(reader.readInt32());
        colorData.setHeight(reader.readSingle());
        colorData.setDepth(reader.readSingle());
        return colorData;
    }

    public static void write(ColorData colorData, BinaryWriter writer) {
        writer.writeInt(colorData.getWidth());
        writer.writeFloat(colorData.getHeight());
        writer.writeFloat(colorData.getDepth());
    }
}
