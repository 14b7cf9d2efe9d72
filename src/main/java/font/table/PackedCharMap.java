/*
 * Maps character codes to glyph indices through 256 first-byte keys, each selecting a range entry
 * that covers a run of byte values and points into one shared array of 16-bit codes. readBody
 * must run first: it reads the keys, builds one entry per distinct key value, then loads a single
 * code array spanning every entry's data, which lookup and collectChars both index.
 */
package font.table;

import app.arrays.ByteUtils;
import app.arrays.ObjectHelper;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import app.collect.Ref;
import app.collect.Types;

public class PackedCharMap extends GlyphCodec {
    /**
     * One entry per distinct key value; a key divided by 8 selects the entry, and keys landing
     * past the array count as unmapped.
     */
    private RangeEntry[] fontSubtypes;
    /**
     * Lowest stream position of any entry's data; codeTable[0] was read there, so entry positions
     * are made relative by subtracting it.
     */
    private long baseOffset;
    private int[] codeTable;
    /**
     * Raw 16-bit key per first byte value; a zero key means the byte stands alone and is looked up
     * in entry 0.
     */
    private int[] byteIndex = new int[256];

    PackedCharMap(int platformId, int encodingId, CmapTable table) { super(platformId, encodingId, table); }

    @Override
    public GrowableList<Long> getOffsets() {
        final GrowableList<Long> result = new GrowableList<Long>();
        for (int i = 0; i < 256; i++) {
            if (byteIndex[Types.getDouble((byte) i, 6)] == 0) {
                if (Types.findState(codeTable[Types.getDouble((byte) i, 6)], 8) != 0) {
                    result.append(Types.toLong((byte) i, 6));
                }
            }
            else {
                final int segment = (byteIndex[Types.getDouble((byte) i, 6)] / 8);
                if (segment >= fontSubtypes.length) {
                    continue;
                }
                for (long c = Types.toLong(fontSubtypes[segment].start, 8);
                         c < Types.toLong(fontSubtypes[segment].start, 8) + Types.toLong(fontSubtypes[segment].length, 8);
                         c++) {
                    Types.markBit(c, 10);
                    result.append(((long) i << 8) | c);
                }
            }
        }
        return result;
    }

    @Override
    public int getGlyphIndex(char charCode) {
        byte[] bytes = ByteUtils.shortToBytes((short) charCode);
        // When isNotBig5 reports false, the byte pair comes from pushState rather than from the
        // raw code.
        if (!isNotBig5()) {
            bytes = this.encodeChar(charCode);
        }
        int entryIndex, gid = 0;
        byte loByte = bytes[0];
        if (bytes.length > 1) {
            // A nonzero key switches the looked-up byte to the second one; a zero key keeps the
            // first byte and uses entry 0.
            entryIndex = byteIndex[loByte & 255] / 8;
            if (entryIndex != 0) {
                loByte = bytes[1];
            }
        }
        else {
            entryIndex = 0;
        }
        if (entryIndex >= fontSubtypes.length) {
            return gid;
        }
        final RangeEntry entry = fontSubtypes[entryIndex].copy();
        if ((entry.start & 65535) <= (loByte & 255) &&
                (loByte & 255) < (entry.start & 65535) + (entry.length & 65535)) {
            // Index into codeTable: the entry's data position relative to baseOffset in 16-bit
            // units, plus the byte's distance from the range start. Example: sourceOffset 100,
            // delta 10, baseOffset 106, start 0x40, byte 0x42 gives (100 + 10 - 106) / 2 + 2 = 4.
            final long tableIndex = (entry.sourceOffset + (entry.delta & 65535) - this.baseOffset) / 2 +
                    ((loByte & 255) - (entry.start & 65535));
            if (tableIndex >= 0 && tableIndex < codeTable.length) {
                gid = codeTable[(int) tableIndex] & 65535;
                if (gid != 0) {
                    // Nonzero results are moved by the signed entry shift and wrapped modulo
                    // 65536.
                    gid = (gid + entry.shift) % 65536;
                }
            }
        }
        return gid;
    }

    @Override
    final void readBody(FontDataReader src) {
        src.readUnsignedShort();
        src.readUnsignedShort();
        final HashTable t = new HashTable();
        for (int i = 0; i < 256; i++) {
            this.byteIndex[i] = (0xFFFF & src.readUnsignedShort());
            // Keys go into a set so the entry count below equals the number of distinct key
            // values.
            t.put(this.byteIndex[i], 0);
        }
        this.fontSubtypes = new RangeEntry[t.size()];
        this.baseOffset = (src.getLength() - 1);
        long codeTableEnd = 0;
        {
            int i = 0;
            while (i < this.fontSubtypes.length) {
                this.fontSubtypes[i] = new RangeEntry();
                this.fontSubtypes[i].start = src.readUnsignedShort();
                this.fontSubtypes[i].length = src.readUnsignedShort();
                this.fontSubtypes[i].shift = src.readShort();
                this.fontSubtypes[i].delta = src.readUnsignedShort();
                this.fontSubtypes[i].sourceOffset = src.getOffset() - 2;
                // An entry's data starts delta bytes past its own delta field and holds length
                // 16-bit values; field position 100, delta 10 and length 4 give positions 110
                // up to 118.
                final long rangeStart = (this.fontSubtypes[i].sourceOffset + (this.fontSubtypes[i].delta & 65535));
                final long rangeEnd = rangeStart + (((this.fontSubtypes[i].length & 65535)) << 1);
                if (rangeStart < this.baseOffset) {
                    this.baseOffset = rangeStart;
                }
                if (rangeEnd > codeTableEnd) {
                    codeTableEnd = rangeEnd;
                }
                i++;
            }
        }
        // The array spans the lowest data start to the highest end; a span below zero gives an
        // empty array.
        this.codeTable = new int[(int) Math.max(0L, (codeTableEnd - this.baseOffset) / 2)];
        src.seek(this.baseOffset);
        {
            int i = 0;
            while (i < this.codeTable.length) {
                this.codeTable[i] = src.readUnsignedShort();
                i++;
            }
        }
        super.readBody(src);
    }

    /**
     * Value record for one range; copy, clone and duplicate all return a new entry with the five
     * fields copied, and equals compares all five.
     */
    static final class RangeEntry extends Ref<RangeEntry> {
        public int start;
        public int length;
        public short shift;
        public int delta;
        public long sourceOffset;

        public RangeEntry() { }

        private void copyTo(RangeEntry other) {
            other.start = this.start;
            other.length = this.length;
            other.shift = this.shift;
            other.delta = this.delta;
            other.sourceOffset = this.sourceOffset;
        }

        public final RangeEntry copy() {
            RangeEntry result = new RangeEntry();
            this.copyTo(result);
            return result;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        @Override
        public final boolean equals(Object obj) {
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof RangeEntry)) {
                return false;
            }
            RangeEntry v = (RangeEntry) obj;
            return (v.start == this.start &&
                    v.length == this.length &&
                    v.shift == this.shift &&
                    v.delta == this.delta &&
                    v.sourceOffset == this.sourceOffset);
        }

        public final Object duplicate() {
            return this.copy();
        }
    }
}
