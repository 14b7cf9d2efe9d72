/*
 * Holds one JPEG quantization table and moves it between DQT segment bytes and objects: a header
 * byte with precision in the high nibble and id in the low nibble, plus 64 values. readTables
 * parses every table in a segment from a BufferedSource, and writeTables emits the 0xFF 0xDB
 * marker, the length and the tables to a ByteSink. create scales a base table by a quality factor.
 * Both I/O paths index values through ZigZag.ZIGZAG with the same k, so a written
 * table reads back into the same positions.
 */
package app.jpeg.segment;

import app.array2.ObjectUtil;
import app.collections2.ResizableList;
import app.jpeg.ZigZag;
import css.values.Copyable;
import app.file.ByteSink;

public class PropertyBase extends Copyable<PropertyBase> {
    /* high 4 bits is quantization precision, low 4 bits is table id */
    public byte header;
    /* 8bit or 16bit quantization table values */
    public int[] values;

    /**
     * Read (optional) multiple Quantization tables from BufferedSource
     * @param in the source stream
     * @return array of quantization table
     */
    public static PropertyBase[] readTables(BufferedSource in) {
        /* array to hold read quantization tables */
        var result = new ResizableList<PropertyBase>();
        /* length of DQT marker */
        int[] marker = {0};
        in.readUnsignedShort(marker);
        int len = marker[0];

        // pos counts segment bytes consumed, starting at 2 for the length field itself, and the
        // loop ends once it reaches that length; e.g. 67 = 2 + 1 header + 64 one-byte values for a
        // single 8-bit table.
        int pos = 2;
        while (pos < len) {
            PropertyBase table = new PropertyBase();
            /* quantization table header, quant. precision + id */
            int[] idRegister = {0};
            in.readUnsignedByte(idRegister);
            table.header = (byte) idRegister[0];
            pos += 1;

            /* (precision + 1) * 64 is length of table */
            int[] zigzagValues = new int[64];
            /* 8bit */
            if ((table.getPrecision() & 0xFF) == 0) {
                // Precision 0 means one byte per value and anything else two bytes, so each table
                // consumes 65 or 129 bytes.
                for (int k = 0; k < 64; k++) {
                    int[] value = {0};
                    in.readUnsignedByte(value);
                    int r = value[0];
                    pos += 1;
                    zigzagValues[ZigZag.ZIGZAG[k]] = (r & 0xFFFF);
                }
            }
            /* 16 bit */
            else {
                for (int k = 0; k < 64; k++) {
                    int[] value = {0};
                    in.readUnsignedShort(value);
                    int r = value[0];
                    pos += 2;
                    zigzagValues[ZigZag.ZIGZAG[k]] = (r & 0xFFFF);
                }
            }
            table.values = zigzagValues;
            result.addItem(table);
        }
        return result.toArray(new PropertyBase[0]);
    }

    /**
     * Dump quantization table
     * @param out the destination stream
     * @param tables the array of quantization table
     */
    public static void writeTables(ByteSink out, PropertyBase[] tables) {
        final int MARKER = 0xFFDB;
        // Each table costs a header byte plus 64 bytes, and precision 1 adds 64 more for 16-bit
        // values, so one 8-bit table gives length 2 + 65 = 67.
        final int CONST_LEN = 1 + (64 * Byte.BYTES);
        /* write marker */
        out.writeByte((byte) 0xFF);
        // Casting 0xFFDB to byte keeps only 0xDB, the second marker byte.
        out.writeByte((byte) MARKER);
        /* marker segment length */
        int markerLength = 2;
        /* add length for each quantization table in the array */
        for (PropertyBase w : tables) {
            markerLength += CONST_LEN + ((w.getPrecision() & 0xFF) * 64);
        }
        /* write marker length */
        out.writeShort(markerLength);
        for (PropertyBase w : tables) {
            /* write table header byte */
            out.writeByte(w.header);
            /* if 8 bit quantization values */
            int[] value = w.values;
            if ((w.getPrecision() & 0xFF) == 0) {
                /* write all 64 values in zigzag order */
                for (int k = 0; k < 64; k++) {
                    out.writeByte((byte) (value[ZigZag.ZIGZAG[k]]));
                }
            }
            /* if 16 bit quantization values */
            else {
                /* write all 64 values in zigzag order */
                for (int k = 0; k < 64; k++) {
                    out.writeShort(value[ZigZag.ZIGZAG[k]]);
                }
            }
        }
    }

    /**
     * Create Quantization values or table from base table
     * @param id quantization table id= 0 - 3
     * @param baseTable base quantization table
     * @param qualityFactor user supplied quality factor
     * @param use8bit true for 8 bit quantization values, false for 16 bit
     * @return constructed quantization table segment
     */
    public static PropertyBase create(byte id, byte[] baseTable, int qualityFactor, boolean use8bit) {
        /* initialize quantization table */
        PropertyBase qt = new PropertyBase();
        // The header starts at 0, so OR-ing places the id in the low nibble, and setPrecision then
        // ORs precision 0 (8-bit) or 1 (16-bit) into the high nibble.
        qt.header |= id & 0xFF;
        qt.setPrecision((byte) (use8bit ? 0 : 1));

        // The scaling below adds 50 before dividing by 100 to round to nearest: base 16 at quality
        // 50 gives (800 + 50) / 100 = 8, and quality 100 keeps the base values.
        int[] quantizationValues = new int[64];
        /* encode table in the order of the base table */
        for (int i = 0; i < 64; i++) {
            /* scale base table with quality factor */
            int l = ((baseTable[i] & 0xFF) * qualityFactor + 50) / 100;
            /* check lower limit */
            if (l <= 0) {
                // A result of 0 is raised to 1; the upper cap is 255 for 8-bit or 65535 for 16-bit
                // storage.
                l = 1;
            }
            /* check upper limit */
            if (use8bit) {
                if (l > 255) { l = 255; }
            } else {
                if (l > 65535) { l = 65535; }
            }
            quantizationValues[i] = (l & 0xFFFF);
        }
        /* assign values to quantization table */
        qt.values = quantizationValues;
        return qt;
    }

    /**
     * Get quantization precision
     * @return high 4 bits stored in header
     */
    public byte getPrecision() {
        // Masking with 0xFF before shifting avoids sign extension, so header 0x13 gives precision
        // 1.
        return (byte) ((this.header & 0xFF) >> 4);
    }

    @Override
    public Object copy() {
        return duplicate();
    }

    /**
     * Get quantization table id
     * @return low 4 bit stored in header
     */
    public byte getTableId() {
        return (byte) (this.header & 0xFF & 0x000F);
    }

    @Override
    public boolean equals(Object object) {
        if (ObjectUtil.isSame(null, object)) {
            return false;
        }
        if (ObjectUtil.isSame(this, object)) {
            return true;
        }
        if (!(object instanceof PropertyBase)) {
            return false;
        }
        PropertyBase other = (PropertyBase) object;
        return (other.header == this.header
                && ObjectUtil.equalsSafe(other.values, this.values));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The destination shares this table's values array, so changing an element through either
     * object is seen by both; duplicate and copy inherit this.
     */
    public void copyInto(PropertyBase dest) {
		dest.header = header;
		dest.values = values;
    }

    @Override
    public void copyFrom(Object source) {
        ( ( PropertyBase ) source).copyInto(this);
    }

    public PropertyBase duplicate() {
        PropertyBase dest = new PropertyBase();
        copyInto(dest);
        return dest;
    }

    public void setPrecision(byte precision) {
        // Precision is ORed in over the existing header, keeping the id in the low nibble; bits
        // already in the high nibble are not cleared.
        this.header = (byte) (((precision & 0xFF) << 4) | (this.header & 0xFF));
    }
}
