/*
 * Parses a font's cmap table from a BinaryReader into subtables grouped by platform and encoding
 * ID, picks one preferred subtable, and can write only that subtable back out. The constructor
 * fills the subtables map with lists of CmapEntry objects, keyed by strings from subtableKey.
 * getSubtables, getFirstSubtable and getBestSubtable read that map, and addFormat4 either fills
 * the preferred subtable or stores a new (3, 1) format 4 entry. writeTo and findSubtable both
 * start from getBestSubtable, so the written subtable follows the same preference order used for
 * lookups.
 */
package app.codec.stream;

import app.array2.Disposable;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import app.collections.SizedCollection;
import app.collections2.ResizableList;
import app.file.ByteSink;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import canvas.model.IntObjectMap;
import cmap.ByteCMap;
import cmap.CmapFormat4;
import cmap.CmapFormat6;
import cmap.CmapSubtable;
import cmap.RangeCMap;
import java.util.Iterator;
import psd.error.InvalidOperationException;

public class CmapTable extends CffFontBuilder {
    /**
     * Pattern passed to formatInvariant with the platform and encoding IDs as its two arguments to
     * build the keys of the subtables map.
     */
    private String format = "{0}_{1}";
    /**
     * Each key maps to a ResizableList of CmapEntry, so several subtables sharing one platform and
     * encoding pair are all kept, in the order they were read.
     */
    private Hashtable2 subtables = new Hashtable2();

    public CmapTable(BinaryReader reader) {
        // Defines the encoding tables associated with a font.
        // Version number
        // Number of subtables
        int tableStart = (int) reader.getStream().getPosition();
        int version = TypeUtil.toUnsigned(Integer.valueOf(reader.readUnsignedShort()), 8);
        if (version != 0) {
            throw new InvalidOperationException("Unexpected cmap table version.");
        }
        int numTables = TypeUtil.toUnsigned(reader.readUnsignedShort(), 8);
        // Array of numTables
        for (int i = 0; i < numTables; i++) {
            //Platform ID
            int platformId = reader.readUnsignedShort();
            //Platform-specific encoding ID
            int encodingId = reader.readUnsignedShort();
            //Byte offset from beginning of table
            int offset = reader.readInt();
            // Remember where the next encoding record starts, because the subtable body is read by
            // jumping away from the record array.
            int pos = (int) reader.getStream().getPosition();
            // For example, a table starting at 100 with a record offset of 20 puts the reader at
            // 120, where the format field is read.
            reader.getStream().seek((offset + tableStart), 0);
            //Format number
            int format = reader.readUnsignedShort();
            // Formats above 6 have one more 16-bit field before the subtable data
            if (TypeUtil.toSigned(format, 8) > 6) {
                reader.readUnsignedShort();
            }
            // Formats the switch does not handle, and format 4 outside the accepted platform and
            // encoding pairs, leave this null, so those subtables are skipped and never stored.
            CmapSubtable subtable = null;
            switch (format) {
                case 0x00000002:
                    subtable = new ByteCMap(platformId, encodingId, this);
                    break;
                case 0x00000004:
                    // Format 4 is only read for platform 0, or platform 3 with encoding 0 or 1
                    if ((TypeUtil.toSigned(Integer.valueOf(platformId), 8)) == 0 || (((TypeUtil.toSigned(Integer.valueOf(platformId), 8)) == 3) &&
                            (((TypeUtil.toSigned(Integer.valueOf(encodingId), 8)) == 1) ||
                                    ((TypeUtil.toSigned(Integer.valueOf(encodingId), 8)) == 0)))) {
                        subtable = new CmapFormat4(platformId, encodingId, this);
                    }
                    break;
                case 0x00000006:
                    subtable = new CmapFormat6(platformId, encodingId, this);
                    break;
                case 0x0000000a:
                    subtable = new RangeCMap(platformId, encodingId, this);
                    break;
            }
            if (subtable != null) {
                // The subtable reads its body from the current position, just past the format
                // field and, for formats above 6, the extra field.
                subtable.read(reader);
                CmapEntry entry = new CmapEntry(platformId, encodingId, TypeUtil.toUnsigned(format, 8), this);
                // Replaces the subtable that the CmapEntry constructor created with the one just
                // read.
                entry.subtable = subtable;
                String key = subtableKey(platformId, encodingId);
                // The list is created on the first use of a key, so later subtables for the same
                // pair are appended to it.
                if (!subtables.containsKey(key)) {
                    subtables.putEntry(key, new ResizableList());
                }
                ((ResizableList) subtables.getValue2(key)).add5(entry);
            }
            // Return to the record array; without this the next record's IDs would be read from
            // subtable data.
            reader.getStream().seek(pos, 0);
        }
        // A table with no recognised subtable is rejected, so a constructed instance always holds
        // at least one list.
        if (subtables.size() == 0) {
            throw new InvalidOperationException("Cannot find a required cmap table.");
        }
    }

    /**
     * Scans every key's list for the entry holding the same subtable object as src, by
     * ObjectUtil.isSame, and returns null when none matches; writeTo uses it to get the IDs and
     * buffer fields for the preferred subtable.
     */
    private CmapEntry findSubtable(CmapSubtable src) {
        for (String key : (SizedCollection<String>) subtables.asSized()) {
            ResizableList.ListEnumerator iterator = ((ResizableList) subtables.getValue2(key)).enumerator();
            try {
                while (iterator.hasNext()) {
                    CmapEntry entry = (CmapEntry) iterator.next();
                    if (ObjectUtil.isSame(entry.subtable, src)) {
                        return entry;
                    }
                }
            } finally {
                // Runs even on the early return above, so the enumerator is always disposed.
                if (TypeUtil.<ResizableList.ListEnumerator>isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return null;
    }

    private String subtableKey(int platformId, int encodingId) {
        return StringUtils2.formatInvariant(format, new Object[]{Integer.valueOf(platformId), Integer.valueOf(encodingId)});
    }

    @Override
    final void writeTo(BinaryWriter writer) {
        // With no preferred subtable nothing is written, not even the header.
        CmapSubtable unicode = getBestSubtable();
        if (unicode == null) {
            return;
        }
        // Only the preferred subtable is written, right after the 12-byte header
        CmapEntry[] entries = new CmapEntry[]{this.findSubtable(unicode)};
        // Table version 0, followed by a count of one encoding record.
        writer.writeShort(0);
        writer.writeShort(1);
        // Each of these loops runs once, for entries[0]; this one serializes the subtable into a
        // memory buffer so its bytes and length are known before the record is written.
        for (int i = 0; i <= (0); i++) {
            CmapEntry entry = entries[0];
            ByteSink ms = new ByteSink();
            try {
                BinaryWriter writer2 = new BinaryWriter(ms);
                entry.subtable.write(writer2);
                ms.flush();
                ms.seek(0, 0);
                entry.data = ms.toByteArray();
                entry.length = (entry.data).length;
            } finally  {
                ms.dispose();
            }
        }
        for (int i = 0; i <= (0); i++) {
            writer.writeShort(TypeUtil.toUnsigned((entries[0].platformId), 8));
            writer.writeShort(TypeUtil.toUnsigned((entries[0].encodingId), 8));
            // Offset 12 covers the 4 bytes of version and count plus the 8 bytes of this single
            // record, so the subtable bytes begin right after it.
            writer.writeIntValue(12);
            TypeUtil.toUnsigned(entries[0].length, 10);
        }
        for (int i = 0;(i) <= (0); i++) {
            CmapEntry entry = entries[i];
            // The subtable bytes follow the record directly, with no padding.
            writer.writeBytes(entry.data, 0, (entry.data).length);
        }
    }

    /**
     * Returns the stored subtables for the exact pair in the order they were added, or an empty
     * array, never null, when the pair is absent.
     */
    public CmapSubtable[] getSubtables(int platformId, int encodingId) {
        String key = subtableKey(platformId, encodingId);
        if (!subtables.containsKey(key)) {
            return new CmapSubtable[0];
        }
        CmapEntry[] entries = (CmapEntry[]) ((ResizableList) subtables.getValue2(key)).toArray(new CmapEntry[0]);
        ResizableList list = new ResizableList();
        for (CmapEntry entry : entries) {
            list.add5(entry.subtable);
        }
        return (CmapSubtable[]) list.toArray(new CmapSubtable[0]);
    }

    /**
     * When a preferred subtable exists it is cast to CmapFormat4 and filled from hashBuilder.
     * Otherwise a new platform 3, encoding 1 format 4 subtable is filled and stored, and since
     * nothing else ranked, later getBestSubtable calls return it.
     */
    final void addFormat4(IntObjectMap hashBuilder) {
        CmapSubtable unicode = getBestSubtable();
        if (unicode != null) {
            ((CmapFormat4) unicode).loadSegments(hashBuilder);
        } else {
            final CmapFormat4 format4 = new CmapFormat4(3, 1, this);
            format4.loadSegments(hashBuilder);
            CmapEntry entry = new CmapEntry(3, 1, 4, this);
            entry.subtable = format4;

            String key = this.subtableKey(3, 1);
            if (!subtables.containsKey(key)) {
                subtables.putEntry(key, new ResizableList());
            }
            ((ResizableList) subtables.getValue2(key)).add5(entry);
        }
    }

    /**
     * Returns the subtable of the first non-empty list in the map's iteration order, or null when
     * no list has entries.
     */
    public CmapSubtable getFirstSubtable() {
        Iterator iterator = subtables.iterator();
        try {
            while (iterator.hasNext()) {
                MapEntry item = (MapEntry) iterator.next();
                ResizableList list = (ResizableList) item.getValue();
                if (list.size() != 0) {
                    return ((CmapEntry) list.get5(0)).subtable;
                }
            }
            return null;
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * True only when at least one platform 3, encoding 0 subtable was stored.
     */
    public boolean hasUnicodeCmap() {
        return this.getSubtables(3, 0).length > 0;
    }

    /**
     * Ranks subtables: platform 3 with encoding 0 or 1 is put first and ends the search at once,
     * while platforms 0 and 2 and platform 3 with encodings 4 or 10 are appended as fallbacks in
     * map order. For example, visiting (0, 3) then (3, 1) gives [(3, 1), (0, 3)] and returns (3,
     * 1). Null when nothing qualifies.
     */
    public CmapSubtable getBestSubtable() {
        ResizableList list = new ResizableList();
        boolean done = false;
        for (String key : (SizedCollection<String>) subtables.asSized()) {
            ResizableList.ListEnumerator iterator = ((ResizableList) subtables.getValue2(key)).enumerator();
            try {
                while (iterator.hasNext()) {
                    CmapEntry entry = (CmapEntry) iterator.next();
                    CmapSubtable subtable ;
                    subtable = entry.subtable;
                    switch (subtable.getPlatformId()) {
                        case 0:
                        case 2:
                            list.add5(subtable);
                            break;

                        case 3:
                            // Only the low 16 bits of the encoding ID are matched.
                            switch (subtable.getEncodingId() & 65535) {
                                case 0:
                                case 1:
                                    // Preferred subtable: put it first and stop searching
                                    list.insert(0, subtable);
                                    done = true;
                                    // This break only leaves the inner switch; the done flag is
                                    // what ends the while loop and the key loop.
                                    break;

                                case 4:
                                case 10:
                                    list.add5(subtable);
                                    break;
                            }
                            break;
                    }
                    if (done) {
                        break;
                    }
                }

            } finally {
                if (TypeUtil.<ResizableList.ListEnumerator>isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            // Stops the key loop as well, so entries after the preferred one are never visited.
            if (done) {
                break;
            }
        }
        if (list.size() > 0) {
            return (CmapSubtable) list.get5(0);
        } else {
            return null;
        }
    }

    /**
     * Pairs a subtable with its platform and encoding IDs and, during writeTo, with its serialized
     * bytes in data and their count in length.
     */
    static final class CmapEntry {
        public byte[] data;
        public long length;
        public int platformId;
        public int encodingId;
        public CmapSubtable subtable;

        public CmapEntry(int platformId, int encodingId, int format, CffFontBuilder owner) {
            this.platformId = platformId;
            this.encodingId = encodingId;
            this.subtable = new CmapFormat4(platformId, encodingId, owner);
        }
    }
}
