/*
 * Keeps cmap subtables in lists keyed by platform and encoding ID. The lists are filled by
 * readFont from the table bytes or, through the TableDirectory constructor, by seeded segment-map
 * entries for (0,3), (1,0) and (3,1). getBestSubtable and getSubtables call ensureLoaded and then
 * read the lists; getBestSubtable also caches its pick. When the table is embedded, extractData
 * writes the lists back out as a header, encoding records and subtable bytes. remapGlyphs pushes
 * one mapping into every entry of the three seeded pairs.
 */
package font.table;

import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import app.collections.generic.KeyedCollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import java.util.Iterator;

public class CmapTable extends LazyFontData {

    /**
     * Pairs an encoding record with its codec. The constructor starts with a SegmentMap,
     * which readFont replaces with the parsed one. offset and data are filled only by extractData,
     * where offset is added to the running position as the size of data.
     */
    static final class SubtableEntry extends EncodingRecord {
        public long offset;
        public byte[] data;
        public GlyphCodec subtable;

        public SubtableEntry(int i, int i2, int i3, CmapTable cmapTable) {
            super(i, i2, i3);
            this.subtable = new SegmentMap(i, i2, cmapTable);
        }
    }

    public static abstract class EncodingRecord {
        private int encodingId;
        private int languageId;
        private int platformId;

        /**
         * The third argument lands in languageId; readFont passes the subtable format here.
         */
        EncodingRecord(int i, int i2, int i3) {
            this.platformId = i;
            this.encodingId = i2;
            this.languageId = i3;
        }

        public int getEncodingId() {
            return this.encodingId;
        }

        public int getPlatformId() {
            return this.platformId;
        }
    }

    private String keyFormat = "{0}_{1}";
    private HashTable<String, GrowableList<SubtableEntry>> subtables = new HashTable<>();
    /**
     * Set by selectSubtable or the first getBestSubtable call that finds a candidate, and returned unchanged
     * afterwards; later addSubtable calls do not reset it.
     */
    private GlyphCodec cachedSubtable = null;

    /**
     * Unlike the TableDirectory constructor, this one seeds no subtables, so the lists fill only
     * through readFont or addSubtable.
     */
    CmapTable(StateNode stateNode, long j, long j2, long j3) {
        super(stateNode, j, j2, j3);
    }

    public CmapTable(TableDirectory tableDirectory, TrueTypeFont annotation2) {
        super(tableDirectory, annotation2);
        addSubtable(0, 3, 4);
        addSubtable(1, 0, 4);
        addSubtable(3, 1, 4);
    }

    /**
     * Both IDs are formatted into keyFormat, so each platform/encoding pair gets one key and
     * repeated pairs share a list.
     */
    private String subtableKey(int i, int i2) {
        return StringHelper.formatMessage(this.keyFormat, Integer.valueOf(i), Integer.valueOf(i2));
    }

    public void addSubtable(int i, int i2, int i3) {
        SubtableEntry subtableEntry = new SubtableEntry(i, i2, i3, this);
        String strSubtableKey = subtableKey(i, i2);
        // The first entry for a key creates its list; later entries with the same pair are
        // appended, never replaced.
        if (!this.subtables.containsKey(strSubtableKey)) {
            this.subtables.put(strSubtableKey, new GrowableList<>());
        }
        this.subtables.get(strSubtableKey).add3(subtableEntry);
    }

    public GlyphCodec getBestSubtable() {
        ensureLoaded();
        GlyphCodec glyphCodec = this.cachedSubtable;
        if (glyphCodec != null) {
            return glyphCodec;
        }
        GrowableList growableList = new GrowableList();
        Iterator<String> it = this.subtables.getKeys().iterator();
        boolean found = false;
        // preferred subtables go to the front; some of them end the search
        while (it.hasNext()) {
            String next = it.next();
            Iterator<SubtableEntry> it2 = this.subtables.get(next).iterator();
            while (it2.hasNext()) {
                GlyphCodec glyphCodec2 = it2.next().subtable;
                int platformId = glyphCodec2.getPlatformId();
                // Platform 0 with encoding 4 is written to position 0 via setAt. All other platform-0
                // codecs and every platform-2 codec are appended.
                if (platformId == 0) {
                    if (glyphCodec2.getEncodingId() == 4) {
                        growableList.setAt(0, glyphCodec2);
                    } else {
                        growableList.add3(glyphCodec2);
                    }
                } else if (platformId == 2) {
                    growableList.add3(glyphCodec2);
                } else if (platformId == 3) {
                    // For platform 3, encodings 0 and 10 take position 0 and stop the whole search,
                    // while encodings 1 and 4 are appended. Any other encoding, and any platform
                    // other than 0, 2 or 3, is ignored.
                    if ((glyphCodec2.getEncodingId() & 65535) == 0) {
                        growableList.setAt(0, glyphCodec2);
                        found = true;
                    } else if ((glyphCodec2.getEncodingId() & 65535) == 1) {
                        growableList.add3(glyphCodec2);
                    } else if ((glyphCodec2.getEncodingId() & 65535) == 10) {
                        growableList.setAt(0, glyphCodec2);
                        found = true;
                    } else if ((glyphCodec2.getEncodingId() & 65535) == 4) {
                        growableList.add3(glyphCodec2);
                    }
                }
                if (found) {
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        // With no candidate the cache stays null, so the next call searches again; otherwise
        // whatever sits at position 0 is cached. Among appended codecs, which one is first depends
        // on the HashTable key order.
        if (growableList.size() > 0) {
            this.cachedSubtable = (GlyphCodec) growableList.getAt(0);
        }
        return this.cachedSubtable;
    }

    public GlyphCodec[] getSubtables(int i, int i2) {
        ensureLoaded();
        String strSubtableKey = subtableKey(i, i2);
        // An unknown pair gives an empty array, not null.
        if (!this.subtables.containsKey(strSubtableKey)) {
            return new GlyphCodec[0];
        }
        SubtableEntry[] subtableEntries = this.subtables.get(strSubtableKey).toArray(new SubtableEntry[0]);
        GrowableList growableList = new GrowableList();
        for (SubtableEntry subtableEntry : subtableEntries) {
            growableList.add3(subtableEntry.subtable);
        }
        return (GlyphCodec[]) growableList.toArray(new GlyphCodec[0]);
    }

    /**
     * Makes the first subtable of the given platform/encoding pair the one getBestSubtable
     * returns; an unknown pair leaves the choice to getBestSubtable.
     */
    public void selectSubtable(int i, int i2) {
        GlyphCodec[] found = getSubtables(i, i2);
        if (found.length > 0) {
            this.cachedSubtable = found[0];
        }
    }

    @Override
    final void prepareStream(FontDataReader dataSink) {
        super.prepareStream(dataSink);
    }

    @Override
    final void readFont(FontDataReader dataSink) {
        super.readFont(dataSink);
        // Embedded tables skip parsing and keep whatever entries already exist.
        if (isEmbedded()) {
            return;
        }
        // Seeks to the table start, skips the version field and reads the record count. Each
        // record's 32-bit offset is relative to that start.
        dataSink.seek(getOffset() & 0xffffffffL);
        dataSink.readUnsignedShort();
        int unsignedShort = dataSink.readUnsignedShort() & 65535;
        for (int i = 0; i < unsignedShort; i++) {
            int unsignedShort2 = dataSink.readUnsignedShort() & 65535;
            int unsignedShort3 = dataSink.readUnsignedShort() & 65535;
            long uint32 = dataSink.readUint32() & 0xffffffffL;
            // The position of the next record is sought back to at the end of the loop, so the
            // next record read does not depend on how much the subtable read consumed.
            long length = (getOffset() & 0xffffffffL) + 4 + (i + 1) * 8L;
            dataSink.seek((getOffset() & 0xffffffffL) + uint32);
            int unsignedShort4 = dataSink.readUnsignedShort() & 65535;
            // Formats above 6 carry one more 16-bit field after the format number, which is read
            // and dropped before the body.
            if (unsignedShort4 > 6) {
                dataSink.readUnsignedShort();
            }
            // Maps format to codec: 0 ByteMapSubtable, 2 PackedCharMap, 4 SegmentMap, 6
            // GlyphRangeTable, 8 RangeCmap, 10 CharToGlyphMap, 12 CharRangeTable. Any
            // other format gives null, and the record is skipped.
            GlyphCodec glyphCodec = unsignedShort4 != 8 ? unsignedShort4 != 10 ? unsignedShort4 != 12 ? unsignedShort4 != 2 ? unsignedShort4 != 4 ? unsignedShort4 != 6 ? unsignedShort4 != 0 ? null : new ByteMapSubtable(unsignedShort2, unsignedShort3, this) : new GlyphRangeTable(unsignedShort2, unsignedShort3, this) : new SegmentMap(unsignedShort2, unsignedShort3, this) : new PackedCharMap(unsignedShort2, unsignedShort3, this) : new CharRangeTable(unsignedShort2, unsignedShort3, this) : new CharToGlyphMap(unsignedShort2, unsignedShort3, this) : new RangeCmap(unsignedShort2, unsignedShort3, this);
            if (glyphCodec != null) {
                glyphCodec.readBody(dataSink);
                SubtableEntry subtableEntry = new SubtableEntry(unsignedShort2, unsignedShort3, unsignedShort4, this);
                // Replaces the SegmentMap that the entry constructor created with the
                // codec just parsed.
                subtableEntry.subtable = glyphCodec;
                String strSubtableKey = subtableKey(unsignedShort2, unsignedShort3);
                if (!this.subtables.containsKey(strSubtableKey)) {
                    this.subtables.put(strSubtableKey, new GrowableList<>());
                }
                this.subtables.get(strSubtableKey).add3(subtableEntry);
            }
            dataSink.seek(length);
        }
    }

    @Override
    final void extractData(byte[][] bArr, long[] jArr, long[] jArr2) {
        // Only the embedded path rebuilds the bytes here; otherwise the base class extracts them.
        if (!isEmbedded()) {
            super.extractData(bArr, jArr, jArr2);
            return;
        }
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        try {
            BinaryWriter binaryWriter = new BinaryWriter(byteArrayBuffer, true);
            try {
                GrowableList growableList = new GrowableList();
                KeyedCollection keyedCollection = new KeyedCollection();
                Iterator<String> it = this.subtables.getKeys().iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    Iterator<SubtableEntry> it2 = this.subtables.get(next).iterator();
                    while (it2.hasNext()) {
                        // Entries are regrouped in a KeyedCollection and read back one per key, so
                        // the output holds one subtable per platform/encoding pair.
                        keyedCollection.Add(next, it2.next());
                    }
                }
                Iterator it3 = keyedCollection.getKeys().iterator();
                while (it3.hasNext()) {
                    growableList.add3((SubtableEntry) keyedCollection.get((String) it3.next()));
                }
                SubtableEntry[] subtableEntries = (SubtableEntry[]) growableList.toArray(new SubtableEntry[0]);
                // The header is 4 bytes, version 0 and the record count, and is followed by 8
                // bytes per encoding record.
                binaryWriter.writeUInt16Masked(0);
                binaryWriter.writeUInt16Masked(subtableEntries.length);
                int j = 0;
                for (int i = 0; i < subtableEntries.length; i++) {
                    SubtableEntry subtableEntry = subtableEntries[i];
                    byte[][] bArr2 = {subtableEntry.data};
                    long[] jArr3 = {subtableEntry.offset};
                    // readBytes returns data and offset through one-element arrays used as out
                    // parameters, and the results are copied back onto the entry.
                    subtableEntry.subtable.readBytes(bArr2, jArr3);
                    subtableEntry.data = bArr2[0];
                    subtableEntry.offset = jArr3[0];
                    binaryWriter.writeUInt16Masked(subtableEntries[i].getPlatformId());
                    binaryWriter.writeUInt16Masked(subtableEntries[i].getEncodingId());
                    // Each offset is the header plus all records plus the bytes of earlier
                    // subtables. With 2 entries and a first subtable of 100 bytes, the offsets are
                    // 20 and 120.
                    binaryWriter.writeLongAsUInt32((subtableEntries.length * 8) + 4 + j);
                    j += (int) subtableEntries[i].offset;
                }
                // Data blocks follow in the same order as the records, so the computed offsets
                // match them.
                for (int i2 = 0; i2 < subtableEntries.length; i2++) {
                    binaryWriter.writeBytes(subtableEntries[i2].data);
                }
                // Moves the buffered bytes into the caller's arrays; the finally blocks then
                // dispose the writer first and the buffer second.
                LazyFontData.copyFontData(binaryWriter, byteArrayBuffer, bArr, jArr, jArr2);
            } finally {
                binaryWriter.dispose();
            }
        } finally {
            byteArrayBuffer.dispose();
        }
    }

    public void remapGlyphs(int i, int i2) {
        Iterator<String> it = this.subtables.getKeys().iterator();
        while (it.hasNext()) {
            Iterator<SubtableEntry> it2 = this.subtables.get(it.next()).iterator();
            while (it2.hasNext()) {
                SubtableEntry next = it2.next();
                // Only the three seeded pairs receive the mapping. No ensureLoaded call comes
                // first, so only entries already present are touched.
                if ((next.getPlatformId() == 0 && next.getEncodingId() == 3) || ((next.getPlatformId() == 1 && next.getEncodingId() == 0) || (next.getPlatformId() == 3 && next.getEncodingId() == 1))) {
                    next.subtable.addMapping(i, i2);
                }
            }
        }
    }
}
