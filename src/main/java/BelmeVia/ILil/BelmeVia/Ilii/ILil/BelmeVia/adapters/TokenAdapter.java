/*
 * Serializes a MeasuredFont as four plain values written directly, with no nested codecs: font
 * name, size, flags and mode. read takes the same four values in that order and gets the font from
 * the FontManager singleton's createFont instead of constructing one.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import drawing.paint.MeasuredFont;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec.stream.FontManager;
import serial.registry.ValueCodec;

public class TokenAdapter implements ValueCodec {

    @Override
    public final void write(Object obj, BinaryWriter binaryWriter) {
        // A presence flag precedes the payload; null writes only the flag.
        binaryWriter.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        MeasuredFont measuredFont = (MeasuredFont) obj;
        binaryWriter.writeString(measuredFont.getFontName());
        binaryWriter.writeFloat(measuredFont.getSize());
        binaryWriter.writeInt(measuredFont.getFlags());
        binaryWriter.writeInt(measuredFont.getMode());
    }

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (!binaryReader.readBoolean()) {
            return null;
        }
        String fontName = binaryReader.readString();
        float size = binaryReader.readSingle();
        // The first int read is the flags and the second is the mode, matching the two writeInt
        // calls, and createFont receives them in that order.
        int int32 = binaryReader.readInt32();
        int int322 = binaryReader.readInt32();
        return FontManager.getInstance().createFont(fontName, size, int32, int322);
    }
}
