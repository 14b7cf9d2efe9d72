/*
 * Reads a palette as a 16-bit code, a 16-bit entry count and that many 32-bit colors. Write emits
 * the code, the count narrowed to a short, and the entries as they are.
 */
package app.wire.codec;

import app.codec.model.Palette;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Codec for Palette binary serialization.
 */
public final class ColorArrayCodec {

    public static void writeInts(BinaryWriter writer, int[] values) {
        for (int i = 0; i < values.length; i++) {
            writer.writeInt(values[i]);
        }
    }

    public static Palette read(BinaryReader reader) {
        Palette palette = new Palette();
        palette.setCode(reader.readInt16());
        int count = reader.readInt16();
        palette.setEntries(readColors(reader, count));
        return palette;
    }

    public static void write(BinaryWriter writer, Palette palette) {
        writer.writeShort(palette.getCode());
        // Entry arrays longer than 32767 wrap when the length is cast to short.
        writer.writeShort((short) palette.getEntries().length);
        writeInts(writer, palette.getEntries());
    }

    public static int[] readColors(BinaryReader reader, int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // For packed 0x00112233 the result is 0xFF332211: the 0x33 and 0x11 bytes trade
            // places, 0x22 stays, and alpha becomes 0xFF.
            int packed = reader.readInt32();
            // swap the lowest and third byte and force full alpha
            colors[i] = (packed & 0xFF) << 16 | 0xFF00 & packed
                      | packed >> 16 & 0xFF | 0xFF000000;
        }
        return colors;
    }
}
