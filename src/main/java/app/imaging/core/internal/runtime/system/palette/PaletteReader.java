/*
 * Parses a palette from a little-endian reader. It reads a flag byte, a 16-bit entry count, three
 * bytes per color, and an optional second table of 16-bit values. Colors are packed into ints with
 * the alpha byte set to 0xFF. The second table is present only when the flag byte's high bit is
 * set.
 */
package app.imaging.core.internal.runtime.system.palette;

import app.errors2.ValueException;
import codec.EndianReader;
import app.util.primitive.IntArrayList;

public class PaletteReader {
    private int flags;
    private int[] palette;
    private int[] alphaTable;

    public PaletteReader(EndianReader reader) {
        this.readPalette(reader);
    }

    private void readPalette(EndianReader reader) {
        flags = reader.readByte() & 0xFF;
        // Any set bit among the low seven flag bits is rejected; only the high bit is allowed.
        if ((flags & 0x7F) != 0) {
            throw new ValueException("Bad palette version");
        }

        int entries = reader.readShortLe();
        IntArrayList colors = new IntArrayList();
        for (int i = 0; i < entries; i++) {
            int color = reader.readByte() & 0xFF;
            // The first byte fills bits 0–7, the second bits 8–15 and the third bits 16–23, with
            // 0xFF on top; bytes 0x10, 0x20, 0x30 give 0xFF302010.
            color |= (reader.readByte() << 8) & 0xFFFF;
            color |= (reader.readByte() << 16) | (0xFF << 24);
            colors.add(color);
        }
        this.palette = colors.toArray();
        if ((flags & 0x80) > 0) {
            // The high flag bit marks an extra table
            int alphaLen = reader.readMediumLe();
            EndianReader buf2 = reader.duplicate();
            try {
                IntArrayList alphas = new IntArrayList();
                for (int i = 0; i < alphaLen; i++)
                    alphas.add(buf2.readShortLe());
                this.alphaTable = alphas.toArray();
            } finally {
                // The duplicate reader is disposed even if a read fails.
                buf2.dispose();
            }
        }
    }

    public int[] getColors() {
        return this.palette;
    }

    public int getColor(int index) {
        return this.palette[index];
    }

    /**
     * Null unless the flag's high bit was set.
     */
    public int[] getAlphas() {
        return this.alphaTable;
    }
}
