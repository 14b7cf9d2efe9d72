/*
 * Converts between packed ARGB ints and a four-byte record of red, green, blue and one zero
 * padding byte, so a color written by writeColor reads back with the same RGB but with alpha
 * always 0xFF.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ColorCodec {

    // Reads an RGB color followed by a padding byte; the result is always opaque.
    public static int readColor(BinaryReader reader) {
        int r = reader.readByte() & 0xFF;
        int g = reader.readByte() & 0xFF;
        int b = reader.readByte() & 0xFF;
        reader.readByte();
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public static void writeColor(BinaryWriter writer, int argb) {
        // No masks are needed here because each byte cast keeps only the low eight bits; the alpha
        // byte is never written.
        int r = argb >> 16;
        int g = argb >> 8;
        int b = argb;

        writer.writeByte((byte)r);
        writer.writeByte((byte)g);
        writer.writeByte((byte)b);
        writer.writeByte((byte)0);
    }
}
