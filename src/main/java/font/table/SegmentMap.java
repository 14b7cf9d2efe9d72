/*
 * Maps character codes to glyph indices in the cmap format 4 layout of segments with end codes,
 * start codes, deltas and range offsets. readBody fills the segment arrays and glyph array that
 * lookup scans for non-embedded data; embedded data uses only extraMap, filled by addMapping, and
 * readBytes writes that map out with one segment per code.
 */
package font.table;

import app.arrays.MathUtils;
import java.util.TreeMap;
import app.collections.generic.GrowableList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.Types;
import java.util.Iterator;

public class SegmentMap extends GlyphCodec {
    private int[] endCodes;
    private int[] rangeStart;
    private int rangeCount;
    private int[] rangeBases;
    private int[] rangeOffsets;
    private int[] mappedChars;
    /**
     * Code-to-glyph mappings for embedded data; the first mapping added for a code is kept.
     */
    private TreeMap<Integer, Integer> extraMap = new TreeMap<Integer, Integer>();

    SegmentMap(int platformId, int encodingId, CmapTable table) { super(platformId, encodingId, table); }

    @Override
    public GrowableList<Long> getOffsets() {
        final GrowableList<Long> result = new GrowableList<Long>();
        if (this.getCmap().isEmbedded()) {
            for (int key : this.extraMap.keySet()) {
                result.append(Types.toLong(key, 8));
            }
            // Drops a trailing 65535 key, the terminator readBytes adds, so it is not reported as
            // a character.
            if (result.size() != 0 && result.getAt(result.size() - 1) == 65535) {
                result.removeAt(result.size() - 1);
            }
        }
        else {
            for (int i = 0; i < Types.getDouble(this.rangeCount, 8) - 1; i++) {
                for (int j = this.rangeStart[i]; Types.findState(j, 8) <= Types.findState(this.endCodes[i], 8); j++) {
                    result.append(Types.toLong(j, 8));
                }
            }
        }
        return result;
    }

    @Override
    public int getGlyphIndex(char c) {
        if (!this.getCmap().isEmbedded()) {
            for (int i = 0; i < (this.rangeCount & 65535); i++) {
                // Segments are scanned in order; a code at or below a segment's end but below its
                // start falls in a gap, so 0 is returned without checking later segments.
                if (c <= (this.endCodes[i] & 65535) && (this.rangeStart[i] & 65535) <= c) {
                    if ((this.rangeOffsets[i] & 65535) > 0) {
                        // Turns the range offset, counted in bytes from this segment's slot in
                        // rangeOffsets, into a mappedChars index by removing the slots that
                        // remain. With 2 segments, i 0, offset 4, start 0x20 and code 0x21: 4/2 +
                        // 1 - 2 = 1.
                        final int p = (this.rangeOffsets[i] & 65535) / 2 + (c - (this.rangeStart[i] & 65535)) - ((this.rangeCount & 65535) - i);
                        if (p >= 0 && p < this.mappedChars.length) {
                            final int g = this.mappedChars[p] & 65535;
                            return g == 0 ? 0 : (g + (this.rangeBases[i] & 65535)) % 65536;
                        }
                    }
                    else {
                        // The delta is added modulo 65536, so delta 65533 with code 65 gives glyph
                        // 62.
                        return ((this.rangeBases[i] & 65535) + c) % 65536;
                    }
                }
                else if (c <= (this.endCodes[i] & 65535)) {
                    return 0;
                }
            }
            return 0;
        }
        else {
            if (this.extraMap.containsKey((int) c)) {
                return this.extraMap.get((int) c) & 65535;
            }
            return 0;
        }
    }

    @Override
    public void addMapping(int index, int gid) {
        if (!this.extraMap.containsKey(index)) {
            this.extraMap.put(index, gid);
        }
    }

    @Override
    final void readBody(FontDataReader src) {
        final int length = src.readUnsignedShort() & 65535;
        src.readUnsignedShort();
        // The stored value is twice the segment count, hence the halving; the next three shorts
        // are skipped.
        this.rangeCount = ((src.readUnsignedShort() & 65535) / 2);
        src.readUnsignedShort();
        src.readUnsignedShort();
        src.readUnsignedShort();
        this.endCodes = new int[this.rangeCount & 65535];
        {
            int i = 0;
            while (i < this.endCodes.length) {
                this.endCodes[i] = src.readUnsignedShort();
                i++;
            }
        }
        src.readUnsignedShort();
        this.rangeStart = new int[this.rangeCount & 65535];
        this.rangeBases = new int[this.rangeCount & 65535];
        this.rangeOffsets = new int[this.rangeCount & 65535];
        {
            int i = 0;
            while (i < this.rangeStart.length) {
                this.rangeStart[i] = src.readUnsignedShort();
                i++;
            }
        }
        {
            int i = 0;
            while (i < this.rangeBases.length) {
                this.rangeBases[i] = src.readUnsignedShort();
                i++;
            }
        }
        {
            int i = 0;
            while (i < this.rangeOffsets.length) {
                this.rangeOffsets[i] = src.readUnsignedShort();
                i++;
            }
        }
        // Whatever the length read first leaves after 16 header bytes and four 2-byte arrays per
        // segment is glyph data: length 40 with 2 segments leaves (40 - 32) / 2 = 4 entries.
        final int charSetLength = Math.max(0, (length - ((0xFFFF & this.rangeCount) * 8 + 16)) / 2);
        this.mappedChars = new int[charSetLength];
        for (int i = 0; i < charSetLength; i++) {
            this.mappedChars[i] = src.readUnsignedShort();
        }
        super.readBody(src);
    }

    // Serializes the mappings as a format 4 subtable and patches its length in afterwards.
    @Override
    void readBytes(byte[][] headerBytes, final long[] refLengths) {
        final ByteArrayBuffer buffer = new ByteArrayBuffer();
        try {
            final BinaryWriter dst = new BinaryWriter(buffer, true);
            try {
                dst.writeUInt16Masked(4);
                dst.writeUInt16Masked(0);
                dst.writeUInt16Masked(0);
                // Adds the 65535 terminator to extraMap itself, so it remains after writing; an
                // existing mapping for 65535 is kept.
                this.addMapping(65535, 0);
                final int count = this.extraMap.size();
                dst.writeUInt16Masked(count << 1);
                // Twice the largest power of two not above count: count 5 gives 2 * 4 = 8, then
                // entrySelector log2(8 / 2) = 2 and rangeShift 10 - 8 = 2.
                final int largestPowerOfTwo = (int) (MathUtils.pow(2.0, MathUtils.floor(MathUtils.logBase(count, 2.0))) * 2.0);
                final int largestPowerOfTwoSafe = largestPowerOfTwo & 65535;
                dst.writeUInt16Masked(largestPowerOfTwo);
                dst.writeUInt16Masked((int) MathUtils.logBase(largestPowerOfTwoSafe / 2.0f, 2.0));
                dst.writeUInt16Masked(count * 2 - largestPowerOfTwoSafe);
                // Each key is written as both end code and start code, so every segment covers
                // exactly one code with delta 0.
                for (int c : this.extraMap.keySet()) {
                    dst.writeUInt16Masked(c);
                }
                dst.writeUInt16Masked(0);
                for (int i : this.extraMap.keySet()) {
                    dst.writeUInt16Masked(i);
                }
                for (int c : this.extraMap.keySet()) {
                    dst.writeUInt16Masked(0);
                }
                {
                    final Iterator offsetKeys = this.extraMap.keySet().iterator();
                    int r = 0;
                    while (offsetKeys.hasNext()) {
                        offsetKeys.next();
                        // Precedence makes this (count - r + r) << 1, always 2 * count bytes: from
                        // slot r, count - r slots remain before the glyph array and r glyphs
                        // precede glyph r.
                        dst.writeUInt16Masked(count - r + r << 1);
                        r++;
                    }
                }
                // Glyphs follow in key iteration order; every pass walks the same keys, so the
                // arrays line up only while that order stays fixed.
                final Iterator glyphKeys = this.extraMap.keySet().iterator();
                while (glyphKeys.hasNext()) {
                    final int c = (Integer) glyphKeys.next();
                    dst.writeUInt16Masked((int) this.extraMap.get(c));
                }
                // The byte count is masked to 16 bits, so output beyond 65535 bytes wraps.
                refLengths[0] = (int) buffer.getLength() & 65535;
                dst.skipShort(2L);
                dst.writeUInt16Masked((int) refLengths[0]);
            }
            finally {
                dst.dispose();
            }
            buffer.flush();
            // The writer is disposed before the buffer is flushed and copied into headerBytes[0].
            headerBytes[0] = buffer.toByteArray();
        }
        finally {
            buffer.dispose();
        }
    }
}
