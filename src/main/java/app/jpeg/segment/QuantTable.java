/*
 * Holds one JPEG quantization table and converts it to and from DQT segment bytes. The header byte
 * carries the precision in the high nibble (0 for 8-bit values, 1 for 16-bit values) and the table
 * id in the low nibble; the 64 values follow in zig-zag order. readTables reads every table of one
 * segment, writeTables emits several tables in one segment.
 */
package app.jpeg.segment;

import app.collections2.ResizableList;
import app.file.ByteSink;

/**
 * Quantization Table
 */
public class QuantTable {
    /** Table id, 0 to 3. */
    public byte tableId;

    /** 0 for 8-bit values, 1 for 16-bit values. */
    public byte precision;

    /** The 64 quantization values in zig-zag order. */
    public int[] values = new int[64];

    /**
     * Read all quantization tables of one DQT segment from BufferedSource
     * @param in the source stream, positioned at the segment length
     * @return array of quantization tables
     */
    public static QuantTable[] readTables(BufferedSource in) {
        ResizableList<QuantTable> result = new ResizableList<>();
        int[] word = {0};
        in.readUnsignedShort(word);
        int length = word[0];
        /* the length counts its own two bytes */
        int offset = 2;
        while (offset < length) {
            QuantTable table = new QuantTable();
            int[] header = {0};
            in.readUnsignedByte(header);
            table.precision = (byte) (header[0] >> 4);
            table.tableId = (byte) (header[0] & 0x0F);
            offset += 1;
            for (int i = 0; i < 64; i++) {
                int[] value = {0};
                if (table.precision == 0) {
                    in.readUnsignedByte(value);
                } else {
                    in.readUnsignedShort(value);
                }
                table.values[i] = value[0];
            }
            offset += table.precision == 0 ? 64 : 128;
            result.add(table);
        }
        return result.toArray(new QuantTable[0]);
    }

    /**
     * dump quantization tables as one DQT segment
     * @param out the destination stream
     * @param tables array of quantization tables
     */
    public static void writeTables(ByteSink out, QuantTable[] tables) {
        int length = 2;
        for (QuantTable table : tables) {
            length += 1 + (table.precision == 0 ? 64 : 128);
        }
        out.writeByte((byte) 0xFF);
        out.writeByte((byte) 0xDB);
        out.writeShort(length);
        for (QuantTable table : tables) {
            out.writeByte((byte) (table.precision << 4 | table.tableId & 0x0F));
            for (int i = 0; i < 64; i++) {
                if (table.precision == 0) {
                    out.writeByte((byte) table.values[i]);
                } else {
                    out.writeShort(table.values[i]);
                }
            }
        }
    }

    /**
     * Builds table tableId from a base table in natural order scaled for a quality from 1 to 100,
     * as EncodeParams maps quality to a scale: 50 keeps the base values, 75 halves them. Values
     * are at least 1, and at most 255 when forceBaseline is set (else 32767, in 16-bit precision
     * when any exceeds 255).
     */
    public static QuantTable create(byte tableId, int[] base, int quality, boolean forceBaseline) {
        int q = Math.max(1, Math.min(100, quality));
        int scale = q < 50 ? 5000 / q : 200 - 2 * q;
        QuantTable table = new QuantTable();
        table.tableId = tableId;
        int max = 0;
        for (int k = 0; k < 64; k++) {
            int value = (base[app.jpeg.ZigZag.ZIGZAG[k]] * scale + 50) / 100;
            value = Math.max(1, Math.min(forceBaseline ? 255 : 32767, value));
            table.values[k] = value;
            max = Math.max(max, value);
        }
        table.precision = (byte) (max > 255 ? 1 : 0);
        return table;
    }

    public byte getTableId() {
        return tableId;
    }

    /**
     * Copies the id, the precision and the values into target, which gets its own value array.
     */
    public void copyInto(QuantTable target) {
        target.tableId = tableId;
        target.precision = precision;
        target.values = values.clone();
    }

    /**
     * @return a copy with its own value array
     */
    public QuantTable duplicate() {
        QuantTable copy = new QuantTable();
        copy.tableId = tableId;
        copy.precision = precision;
        copy.values = values.clone();
        return copy;
    }
}
