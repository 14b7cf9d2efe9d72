package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.codec.params.FixedSizeException;

public class ColorTableReader {
    public static FixedSizeException read(BinaryReader reader) {
        FixedSizeException obj = new FixedSizeException();
        obj.setRed(reader.readBytes(256));
        obj.setGreen(reader.readBytes(256));
        obj.setBlue(reader.readBytes(256));
        obj.setAlpha(reader.readBytes(256));
        return obj;
    }
}
