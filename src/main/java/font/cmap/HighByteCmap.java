/*
 * Maps 16-bit character codes to glyph ids through 256 keys, one per possible first byte, that
 * each select a sub header. readTable must run first: it fills the keys, reads one sub header per
 * distinct key value, and loads one shared array of glyph ids that covers every range the sub
 * headers point to, with minIndex as the stream offset of its first element. getGlyphId picks a
 * sub header, checks one byte of the code against that header's range and adds its delta.
 * buildCharMap probes every code from 0 to 65535 through getGlyphId and pairs each mapped glyph
 * with its width record.
 */
package font.cmap;

import app.geometry.ByteConverter;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.net.block.CharRange;
import app.net.block.CmapReader;
import app.net.block.GlyphLookup;
import app.net.block.HorizontalMetricsTable;
import app.net.block.IntShortRecord;
import app.net.block.SubtableBase;
import app.collections.Hashtable2;
import css.values.Copyable;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

/**
 * Cmap subtable mapping characters through a high byte to sub header table.
 */
public class HighByteCmap extends CmapSubtable {

    static {
        // Registers the factory that creates empty SubHeader instances with TypeUtil, once, when
        // the class loads.
        TypeUtil.register(SubHeader.class, new CmapFactory());
    }

    /**
     * Index k is selected in getGlyphId by a key value of k * 8; header 0 serves single-byte codes
     * and codes whose key gives 0.
     */
    private SubHeader[] subHeaders;

    /**
     * Stream offset from which element 0 of glyphIdArray was read, so getGlyphId turns a byte
     * offset into an index by subtracting it and halving.
     */
    private long minIndex;

    /**
     * Unsigned 16-bit glyph ids read in one block, from minIndex up to the highest range end of
     * any sub header.
     */
    private int[] glyphIdArray;

    /**
     * One key per possible first byte, masked to 16 bits; getGlyphId divides a key by 8 to get the
     * sub header index.
     */
    private int[] subHeaderKeys = new int[256];

    public HighByteCmap(int platformId, int encodingId, SubtableBase base) {
        super(platformId, encodingId, base);
    }

    /**
     * @see font.cmap.CmapSubtable#buildCharMap(app.net.block.HorizontalMetricsTable)
     */
    @Override
    public GlyphLookup buildCharMap(HorizontalMetricsTable widths) {
        final GlyphLookup map = new GlyphLookup(
                ((CmapReader) this.getEncoding())
                        .hasGlyphSubtable());        
        int c = 0;
        int glyphId = 0;

        // Probes every 16-bit code in turn; codes that map to glyph 0 are skipped.
        for (; c <= 65535; c++, c = (char) c) {
            glyphId = this.getGlyphId((char) c);

            if (glyphId > 0) {
                final IntShortRecord advWidRec = widths.getMetric(glyphId)
                        .getRecord();
                // The low 16 bits of the width record's int value and its short value go into the
                // range unchanged.
                final CharRange codeRange = new CharRange((char) c, glyphId,
                        advWidRec.intValue & 0xffff,
                        advWidRec.shortValue);

                map.addMapping(codeRange);
                if (codeRange.getRangeStart() == 0) {
                    map.setDefaultMapping(codeRange);
                }                
            }

            // c is cast back to char after each increment, so past 65535 it would wrap to 0 and
            // the loop would never end; this break stops it after the last code.
            if (c >= 65535) {
                break;
            }
        }

        return map;
    }

    @Override
	public void readTable(BinaryReader reader) {

        // header fields, not used
        reader.readUnsignedShort();
        reader.readUnsignedShort();

        // subheader keys
        Hashtable2 headerIds = new Hashtable2();

        // Every key is also entered in the hashtable, whose size then sets how many sub headers
        // are read below.
        for (int keyIdx = 0; keyIdx < 256; keyIdx++) {
            this.subHeaderKeys[keyIdx] = 0xffff & reader.readUnsignedShort();
            headerIds.putEntry(subHeaderKeys[keyIdx], null);
        }

        // one sub header per distinct key
        this.subHeaders = (SubHeader[]) ObjectArray.getArray(ObjectArray
                .createVector(TypeUtil.componentType(SubHeader.class),
                        headerIds.size()));

        // Starts at the last byte offset of the source, so any sub header range start below it
        // lowers it.
        this.minIndex = reader.getSource().getLength() - 1;

        long maxSubHeaderIndex = 0;
        long currentMinIndex = 0;
        long currentMaxIndex = 0;

        for (int i = 0; i < this.subHeaders.length; i++) {
            this.subHeaders[i] = new SubHeader();
            this.subHeaders[i].firstCode = reader.readUnsignedShort();
            this.subHeaders[i].entryCount = reader.readUnsignedShort();
            this.subHeaders[i].delta = reader.readShort();
            this.subHeaders[i].idRangeOffset = reader.readUnsignedShort();
            // idRangeOffset counts from its own field, two bytes before the current position
            this.subHeaders[i].position = reader.getSource().getPosition() - 2;

            // A range holds entryCount two-byte ids starting at position + idRangeOffset; for
            // position 100, idRangeOffset 20 and entryCount 5 it spans offsets 120 to 130.
            currentMinIndex = this.subHeaders[i].position
                    + (this.subHeaders[i].idRangeOffset & 0xffff);
            currentMaxIndex = (this.subHeaders[i].position
                    + (this.subHeaders[i].idRangeOffset & 0xffff))
                    + ((this.subHeaders[i].entryCount & 0xffff) << 1);

            if (currentMinIndex < this.minIndex) {
                this.minIndex = currentMinIndex;
            }
            if (currentMaxIndex > maxSubHeaderIndex) {
                maxSubHeaderIndex = currentMaxIndex;
            }
        }

        // The byte span divided by 2 is the id count; with only the range above, minIndex 120 and
        // a maximum of 130 give 5 ids.
        this.glyphIdArray = new int[(int) ((maxSubHeaderIndex - this.minIndex) / 2)];

        // The sub header loop has moved the reader past the headers, so it seeks to minIndex
        // before the ids are read.
        reader.getSource().seek(this.minIndex, 0);

        for (long i = 0; i < this.glyphIdArray.length; i++) {
            this.glyphIdArray[(int) i] = reader.readUnsignedShort();
        }

        super.readTable(reader);

    }

    /**
     * Returns the glyph id of a character, or 0 if it is not mapped.
     */
    public int getGlyphId(final char code) {
        int glyphId = 0;

        // When isNotBig5 is false the bytes come from encodeChar instead, and there may be only
        // one.
        byte[] twoByteCode = ByteConverter.shortToBytes((short) code);

        if (!this.isNotBig5()) {
            twoByteCode = this.encodeChar(code);
        }

        byte bLow = twoByteCode[0];
        int headerId = 0;
        // With a single byte, or with a key that gives header 0, the first byte itself is looked
        // up in sub header 0.
        if (twoByteCode.length > 1) {
            // keys store the sub header index multiplied by 8
            headerId = this.subHeaderKeys[bLow & 0xff]
                    / 8;
            if (headerId != 0) {
                bLow = twoByteCode[1];
            }
        }

        final SubHeader subHeader = this.subHeaders[headerId].copy();

        final int firstCode = subHeader.firstCode;

        final int bLowAnd = bLow & 0xff;

        // The byte must fall in [firstCode, firstCode + entryCount); for firstCode 0x40 and
        // entryCount 5 that is bytes 0x40 to 0x44, and other bytes yield 0.
        if (((firstCode & 0xffff) <= bLowAnd)
                && (bLowAnd < ((firstCode & 0xffff) + (subHeader.entryCount & 0xffff)))) {
            // For position 100, idRangeOffset 20, minIndex 110, firstCode 0x40 and byte 0x42, the
            // address is (120 - 110) / 2 + 2 = 7.
            int glyphIndexAddress = (int) ((subHeader.position
                    + (subHeader.idRangeOffset & 0xffff) - this.minIndex) / 2 + (bLowAnd - (firstCode & 0xffff)));

            glyphId = this.glyphIdArray[glyphIndexAddress] & 0xffff;
            // Glyph 0 stays 0; other ids get delta added modulo 65536, so 10 with delta 5 gives
            // 15, and 65535 with delta 1 gives 0.
            if (glyphId != 0) {
                glyphId = (glyphId + subHeader.delta) % 65536;
            }           

        }

        return glyphId;
    }

    /**
     * One sub header entry of the table.
     */
    static class SubHeader extends
            Copyable<SubHeader> {

        public int firstCode;

        public int entryCount;

        /**
         * Signed amount added to each nonzero glyph id found in this header's range.
         */
        public short delta;

        /**
         * Byte distance from this field's own stream offset to the header's first glyph id, used
         * as unsigned.
         */
        public int idRangeOffset;

        /**
         * Stream offset of the id range offset field.
         */
        public long position;

        /**
         * Copies all five fields from this header into the target; copy, copyObject, clone and
         * copyFrom all go through here.
         */
        private void copyTo(final SubHeader copy) {
            copy.firstCode = this.firstCode;
            copy.entryCount = this.entryCount;
            copy.delta = this.delta;
            copy.idRangeOffset = this.idRangeOffset;
            copy.position = this.position;
        }


        @Override
		public Object copyObject() {
            return this.copy();
        }


        @Override
		public Object clone() {
            return this.copy();
        }


        @Override
        public boolean equals(final Object obj) {
            if (ObjectUtil.isSame(null, obj)) {
                return false;
            }
            if (ObjectUtil.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof SubHeader)) {
                return false;
            }
            final SubHeader other = (SubHeader) obj;
            // Equality covers all five fields, including the stream position, so equal ranges read
            // at different offsets are not equal.
            return (other.firstCode == this.firstCode)
                    && (other.entryCount == this.entryCount)
                    && (other.delta == this.delta)
                    && (other.idRangeOffset == this.idRangeOffset)
                    && (other.position == this.position);
        }


        @Override
		public void copyFrom(final Object obj) {
            // Writes this header's fields into the given object, which must be a SubHeader or the
            // cast fails.
            this.copyTo((SubHeader) obj);
        }


        public final SubHeader copy() {
            final SubHeader copy = new SubHeader();
            this.copyTo(copy);
            return copy;
        }
    }

}
