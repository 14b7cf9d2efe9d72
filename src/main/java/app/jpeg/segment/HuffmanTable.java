/*
 * Holds one JPEG Huffman table and converts between DHT segment bytes and the arrays an encoder
 * and a decoder index. A table is defined by counts, the number of codes for each length 1 to 16,
 * and by symbols in code order. readTables and the four-argument constructor set these and call
 * buildTables, which derives canonical codes, per-symbol codes and lengths, decoding limits and an
 * 8-bit lookup. writeTables emits header, counts and symbols for several tables in one segment and
 * marks each one as written. The header byte carries the class in the high nibble and the id in
 * the low nibble.
 */
package app.jpeg.segment;

import app.collections2.ResizableList;
import app.file.MemoryStream;
import app.geometry.ObjectCloner;
import app.arrays.TypeUtil;
import image.png.util.Registered;
import java.util.Arrays;
import psd.error.SystemException;
import app.file.ByteSink;

/**
 * Huffman Table
 */
@Registered
public class HuffmanTable {
    /* low 4 bit is table id and high 4 bit is table class (0 = DC or 1 = AC table) */
    public byte header;
    /* these data are used to compress and decompress DCT Blocks */
    private int[] maxCode;
    private int[] valOffset;
    private int[] huffCodeArray;
    /**
     * Total number of codes, the sum of counts[1..16], set by buildTables.
     */
    private int symbolCount;
    private short[] lookup;
    /**
     * Set by writeTables and reported by isWritten; it is not cleared in this class.
     */
    private boolean written;
    private byte[] huffSize;
    /* Huffman Code values */
    private int[] codes = new int[256];
    /* Code lengths */
    private int[] codeLengths = new int[256];
    /* Huffman symbol values */
    private byte[] symbols = new byte[256];
    /* lookup length */
    private int[] lookupLength = new int[256];
    /* lookup value */
    private int[] lookupValue = new int[256];
    /* count of codes for every bit length, indices 1 - 16 */
    private byte[] counts;

    /**
     * constructor
     */
    public HuffmanTable() {
        /* initialize counts */
        counts = new byte[17];
    }

    /**
     * constructor
     * @param tableClass huffman table class ( 0 = DC table or 1 = AC table )
     * @param tableId huffman table id ( 0 - 3 allowed )
     * @param numCodes count of huffman codes for every bit size
     * @param codeValues Code values
     */
    public HuffmanTable(byte tableClass, byte tableId, byte[] numCodes, byte[] codeValues) {
        /* update ID */
        setId(tableId);
        // The header starts at 0, so setId fills the low nibble and setTableClass ORs the class
        // into the high nibble. numCodes must have 17 entries and codeValues enough entries for
        // their sum; both arrays are kept, not copied.
        setTableClass(tableClass);
        /* set numCodes */
        counts = numCodes;
        /* set code values */
        this.symbols = codeValues;
        /* construct tables */
        buildTables();
    }

    /**
     * dump huffman tables
     * @param out the destination stream
     * @param tables array of huffman table
     */
    public static void writeTables(ByteSink out, HuffmanTable[] tables) {
        final int APP4 = 0xFFC4;
        final int SEGMENT_OFFSET = 2;
        // The body is collected in memory first because the length field comes before it and must
        // count it; e.g. one table with 12 symbols adds 1 + 16 + 12 = 29 bytes, giving length 31.
        MemoryStream buffer = new MemoryStream();
        try {
            /* write marker */
            out.writeByte((byte) 0xFF);
            // Only the low byte 0xC4 of the marker constant is written after 0xFF.
            out.writeByte((byte) APP4);
            /* write all tables */
            for (var table : tables) {
                /* write table header byte */
                buffer.writeByte(table.header);
                int soffs = 0;
                /* write all 16 numCodes bytes */
                for (int read = 1; read <= 16; read++) {
                    buffer.writeByte(table.counts[read]);
                    soffs += (table.counts[read] & 0xFF);
                }
                /* write symbols */
                for (int s = 0; s < soffs; s++) {
                    buffer.writeByte(table.symbols[s]);
                }
                /* mark as written */
                table.written = true;
            }
            /* Store segment length (segment + 2 length bytes) */
            var sval = TypeUtil.checkedInt(SEGMENT_OFFSET + buffer.size(), 11);
            out.writeShort(sval);
            /* write all bytes into destination */
            out.writeBytes(buffer.toByteArray());
        } finally {
            buffer.dispose();
        }
    }

    /**
     * Read all Huffman tables from BufferedSource
     * @param in the source stream
     * @return array of huffman table
     */
    public static HuffmanTable[] readTables(BufferedSource in) {
        /* resulting array of tables */
        ResizableList<HuffmanTable> result = new ResizableList<>();
        /* read segment header */
        int[] marker = {0};
        in.readUnsignedShort(marker);
        int length = marker[0];
        /* initialize offset */
        int soffs = 2;
        /* read segment parts if defined */
        while (soffs < length) {
            /* local container */
            var table = new HuffmanTable();
            int[] idRegister = {0};
            in.readUnsignedByte(idRegister);
            int r = idRegister[0];
            table.header = (byte) r;
            /* increment source offset */
            soffs += 1;
            /* soffs now at counts */
            int count = 0;
            /* get all Huffman numCodes */
            for (int i = 1; i <= 16; i++) {
                int[] codesAtLevel = {0};
                in.readUnsignedByte(codesAtLevel);
                r = codesAtLevel[0];
                table.counts[i] = (byte) r;
                /* add count */
                count += (table.counts[i] & 0xFF);
            }
            // symbols holds 256 entries, so a larger total is rejected before any symbol is read.
            if (count > table.symbols.length) {
                throw new SystemException("Invalid Huffman table symbol count");
            }
            /* soffs now at codeValues */
            int coffs = soffs + 16;
            /* get all Code values */
            for (int i = 0; i < count; i++) {
                int[] symbolRegister = {0};
                in.readUnsignedByte(symbolRegister);
                r = symbolRegister[0];
                table.symbols[i] = (byte) r;
            }
            // soffs tracks segment bytes consumed: after 1 header byte, 16 count bytes and count
            // symbols the next table starts, and the loop ends when soffs reaches the length.
            soffs = coffs + count;
            /* construct tables */
            table.buildTables();
            /* add table to list */
            result.add(table);
        }
        /* convert list to array */
        return result.toArray(new HuffmanTable[0]);
    }

    /**
     * set table code count
     * @param numCodes array of all code counts from the length 0 - 16
     */
    public void setCounts(byte[] numCodes) {
        this.counts = numCodes;
    }

    /**
     * set Huffman table id
     * @param tableId the id of huffman table to set ( 0 - 3 allowed )
     */
    public void setId(byte tableId) {
        // The high nibble (class) is kept, and the id is ORed into the cleared low nibble,
        // replacing any old id.
        int ul = header & 0xFF;
        ul &= 0x000000F0;
        ul |= (tableId & 0xFF);
        header = (byte) ul;
    }

    /**
     * Build the code, size, decoding and lookup tables from counts and symbols
     */
    public void buildTables() {
        // sizes of the huffman codes, terminated by 0
        byte[] hufftmp;
        {
            // generate size table
            hufftmp = new byte[257];
            // Size table: each length i is repeated counts[i] times in length order, so
            // counts[2]=1 and counts[3]=5 give sizes 2,3,3,3,3,3 and then a 0 terminator; more
            // than 256 codes throws.
            int n = 0;
            for (int i = 1; i <= 16; i++) {
                int j = counts[i] & 0xFF;
                if (n + j > 256) {
                    throw new SystemException("Invalid Huffman table symbol count");
                }
                for (int l = 1; l <= j; l++) {
                    hufftmp[n++] = (byte) i;
                }
            }
            hufftmp[n] = 0;
            symbolCount = n;
            // copy current code length table
            huffSize = hufftmp;
        }
        // generate code table
        huffCodeArray = new int[257];
        {
            int i = 0;
            int j = hufftmp[i] & 0xFF;
            int code = 0;
            int symbol = 0;
            int[] huffcodes = getHuffCodeArray();
            // Canonical codes are consecutive within a length, with a left shift for each length
            // step; with sizes 2,3,3,3,3,3 the codes are 00, then 010 to 110.
            while (hufftmp[symbol] != 0) {
                while ((hufftmp[symbol] & 0xFF) == j) {
                    huffcodes[symbol++] = code++;
                }
                // After the codes of length j, code is one past the last one; above 2^j the
                // lengths cannot all fit, e.g. counts[1]=3 gives code 3 > 2 and throws.
                if (code > (1 << j)) {
                    throw new SystemException("Invalid Huffman table code counts");
                }
                code <<= 1;
                j++;
            }
        }
        // generate decoding tables
        {
            lookup = new short[16 + 2];
            int[] mincode = new int[16 + 2];
            int[] valoffset = new int[16 + 2];
            // copy basic table in local helper fields
            int[] code = huffCodeArray;
            byte[] bits = counts;
            int a = 0;
            // For each used length, valOffset is the first symbol index minus its code, and
            // maxCode holds the last code of that length, or -1 if the length is unused. In the
            // example, length 3 starts at index 1 with code 2, so valOffset is -1 and maxCode is
            // 6, and code 4 maps to symbol index 3.
            for (int i = 1; i <= 16; i++) {
                if (bits[i] != 0) {
                    valoffset[i] =
                        a - code[a];
                    a += bits[i] & 0xFF;
                    mincode[i] = code[a - 1];
                } else {
                    mincode[i] = -1;
                }
            }
            // Entry 17 holds Integer.MAX_VALUE, above any real code.
            mincode[17] = Integer.MAX_VALUE;
            maxCode = mincode;
            valOffset = valoffset;
        }
        // code tables for encoding, indexed by symbol
        {
            codes = new int[257];
            codeLengths = new int[257];
            // Encoder tables are indexed by the unsigned symbol value, so codes[s] and
            // codeLengths[s] give the bits and bit count for symbol s.
            for (int symbol = 0; symbol < symbolCount; symbol++) {
                int i = symbols[symbol];
                i &= 0xFF;
                codes[i] = huffCodeArray[symbol];
                codeLengths[i] = huffSize[symbol] & 0xFF;
            }
        }
        // clear length table, then fill 8 bit lookup of length and value for codes up to 8 bits
        Arrays.fill(lookupLength, 0);
        {
            // lookupLength was just cleared, so bytes not matched by any code of 8 bits or fewer
            // read 0 there.
            int[] code = huffCodeArray;
            int[] length = lookupLength;
            int[] value = lookupValue;
            byte[] symbol = symbols;
            int k = 0;
            for (int l = 1; l <= 8; l++) {
                int p = counts[l] & 0xFF;
                for (int i = 1; i <= p; i++) {
                    // A code of length l is left-aligned to 8 bits, and all 2^(8-l) bytes sharing
                    // that prefix get its length and symbol; code 00 of length 2 fills entries 0
                    // to 63. k runs over symbols in code order, matching huffCodeArray.
                    int j = code[k] << (8 - l);
                    int mask = 1 << (8 - l);
                    while (mask-- != 0) {
                        length[j] = (short) l;
                        value[j] = symbol[k] & 0xFF;
                        j++;
                    }
                    k++;
                }
            }
        }
    }

    public int[] getCodes() {
        return codes;
    }

    public int[] getLookupValue() {
        return lookupValue;
    }

    /**
     * get table class (DC or AC table)
     * @return the table class stored in header byte
     */
    public byte getTableClass() {
        return (byte) ((this.header & 0xFF) >> 4);
    }

    public int[] getCodeLengths() {
        return codeLengths;
    }

    public int[] getHuffCodeArray() {
        return huffCodeArray;
    }

    /**
     * get huffman table id
     * @return table id from header byte
     */
    public byte getTableId() {
        return (byte) (this.header & 0xFF & 0x000F);
    }

    public int[] getValOffsets() {
        return valOffset;
    }

    /**
     * check if table has been written at least once
     * @return true once the table has been written
     */
    public boolean isWritten() {
        return written;
    }

    /**
     * set table class (DC or AC table)
     * @param tabClass the class as byte to store into header
     */
    public void setTableClass(byte tabClass) {
        this.header = (byte) (((tabClass & 0xFF) << 4) | (this.header & 0xFF));
    }

    public int[] getLookupLengths() {
        return lookupLength;
    }

    public byte[] getSymbols() {
        return symbols;
    }

    public int[] getMaxCodes() {
        return maxCode;
    }

    public HuffmanTable copy() {
        return (HuffmanTable) ObjectCloner.deepClone(this);
    }
}
