/*
 * Collects a directory's entries and serialises them as a TIFF image directory. The constructor
 * drops the pointer tags and re-adds the exif and gps groups as nested SubIfdEntry records,
 * appends sub-image entries, and sorts everything. writeTo emits the entry count and entries, the
 * next-directory offset, the image data start, then each entry's out-of-line data, padded. In
 * that last pass SubIfdEntry.writeExternalData writes each nested directory. getIfdSize and
 * getEntryCount let callers reserve space before writing.
 */
package image.tiff.predictor;

import app.collections2.ResizableList;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import app.io.binary.BinaryWriter;
import image.jpeg.TiffDataType;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;
import psd.error.NotImplementedException;
import app.geometry.GeometryUtils;
import app.tiff.value.UnknownValue;

/**
 * This utility class is used to write <code>IFD</code> data.
 */
public class IfdWriter {
    private final ResizableList<TiffDataType> entries;

    public IfdWriter(TiffDataType[] items, TiffDataType[] exifItems,
                     TiffDataType[] gpsItems, TiffDataType[] subImageItems) {
        entries = new ResizableList<>(ObjectArray.asGenericList(items));
        // Iterates the original array while removing from the list, so every incoming pointer
        // entry with tag 34665, 34853 or 0x02BC is dropped; only the first two are rebuilt below,
        // and only when their item arrays are non-empty.
        for (TiffDataType entry : items)
            if ((entry.getRawTag() & 0xffff) == 34665 ||
                    (entry.getRawTag() & 0xffff) == 34853 ||
                    (entry.getRawTag() & 0xffff) == 0x02BC)
                entries.remove(entry);
        if (exifItems != null && exifItems.length > 0)
            entries.addItem(new SubIfdEntry(exifItems, 34665));
        if (gpsItems != null && gpsItems.length > 0)
            entries.addItem(new SubIfdEntry(gpsItems, 34853));
        if (subImageItems != null && subImageItems.length > 0)
            for (TiffDataType entry : subImageItems)
                entries.addItem(entry);
        // Sorting uses the entries' natural ordering, including the SubIfdEntry records just
        // added.
        entries.sortNatural();
    }

    /**
     * Write the TIFF file header.
     *
     * @param writer Binary writer.
     */
    public static void writeHeader(BinaryEncoder writer) {
        // byte order mark: "MM" (0x4D4D) or "II" (0x4949)
        writer.writeShort((short) (TypeUtil.isInstance(writer, BinaryWriter.class)
                ? 19789
                : 18761));
        // With a BinaryWriter, 19789 is chosen, otherwise 18761; 42 follows as the format's fixed
        // marker.
        writer.writeShort((short) 42);
        // Adding 4 to the current size skips this offset field itself. After the two 2-byte
        // shorts, size is 4, so the first directory is placed at 8.
        writer.writeLong(writer.getSize() + 4L & 0xFFFFFFFFL);
    }

    /**
     * Writes every counted, non-null, non-UnknownValue entry with a running value offset. The
     * offset advances by each length rounded up to four, e.g. starting at 100 with lengths 6 and 4
     * the items get 100 and 108 and 112 is returned.
     */
    private static long writeEntries(BinaryEncoder writer, TiffDataType[] entries, long valuesOffset) {
        long counter = valuesOffset;
        for (TiffDataType item : entries)
            if (item != null && item.hasCount() && !TypeUtil.isInstance(item, UnknownValue.class)) {
                item.write(writer, counter);
                counter +=
                        GeometryUtils.alignToFour(item.getLength()) & 0xFFFFFFFFL;
            }
        return counter;
    }

    private static void writeExternalBlocks(BinaryEncoder writer, TiffDataType[] sortedEntries) {
        for (TiffDataType item : sortedEntries)
            if (item != null && item.hasCount() && !TypeUtil.isInstance(item, UnknownValue.class)) {
                // For a SubIfdEntry this call writes the whole nested directory, so it has side
                // effects and does not only measure.
                long dataSize = item.writeExternalData(writer);
                // Pads each data block to a four-byte boundary: a size of 6 gives 2 zero bytes,
                // while a size of 8 gives 4, which means no padding.
                long alignMod = 4 - dataSize % 4;
                if (alignMod != 4) {
                    byte[] padding = new byte[(int) alignMod];
                    writer.writeBytes(padding);
                }
            }
    }

    /**
     * Gets the count of entries to write.
     */
    public int getEntryCount() {
        // Uses the same filter as writeEntries, so the count written always matches the entries
        // emitted.
        int count = 0;
        TiffDataType[] sortedEntries = entries.toArray(new TiffDataType[0]);
        if (sortedEntries != null)
            for (TiffDataType item : sortedEntries) {
                if (item != null && !TypeUtil.isInstance(item, UnknownValue.class))
                    if (item.hasCount())
                        count++;
            }
        return count;
    }

    /**
     * Write directory entries to a TIFF stream.
     *
     * @param writer         Binary writer.
     * @param imageDataStart A pointer to start of the image data.
     * @param isLast         if set to <c>true</c> [is last IFD].
     */
    public void writeTo(BinaryEncoder writer, long imageDataStart, boolean isLast) {
        // Rounds the data start up to a multiple of four, e.g. 101 becomes 104, so value offsets
        // line up with the padded blocks.
        long alignMod = 4 - imageDataStart % 4;
        if (alignMod != 4) {
            imageDataStart += alignMod;
        }
        int itemCount = getEntryCount() & 0xffff;
        writer.writeInt(itemCount);
        TiffDataType[] sortedEntries = entries.toArray(new TiffDataType[0]);
        long valuesOffset = writeEntries(writer, sortedEntries, imageDataStart);
        // The last directory writes 0 here; otherwise it writes the offset just past all values,
        // where the next directory is expected to begin.
        writer.writeLong(isLast ? 0 : valuesOffset & 0xFFFFFFFFL);
        writer.writeLongDirect(imageDataStart);
        // Must run after the entries, because nested directories and padding are written here in
        // the same order the offsets above assumed.
        writeExternalBlocks(writer, sortedEntries);
    }

    public long getIfdSize() {
        // Each entry takes 12 bytes, plus 2 for the count and 4 for the next offset; 10 entries
        // give 126 bytes.
        return getEntryCount() * 12L + 2L + 4L;
    }

    /**
     * Replace directory item with new one, using tag equality for comparison.
     *
     * @param newItems The new directory items.
     */
    public void replaceByTag(TiffDataType[] newItems) {
        // Only the first entry with a matching low-16-bit tag is replaced. New items with no match
        // are ignored rather than appended.
        for (TiffDataType item : newItems) {
            int dataIndex = entries.size();
            for (int index = 0; index < dataIndex; index++) {
                TiffDataType entry = entries.getItem(index);
                if ((entry.getRawTag() & 0xffff) == (0xffff & item.getRawTag())) {
                    entries.set(index, item);
                    break;
                }
            }
        }
    }

    /**
     * Pointer entry whose data is a complete nested directory built from the given items, reported
     * with count 1 and data type 4.
     */
    final static class SubIfdEntry extends TiffDataType {
        private final TiffDataType[] entries;
        private long entryCount;
        private final long dataSize;

        public SubIfdEntry(TiffDataType[] items, int nestedTag) {
            super(nestedTag);
            this.entries = items;
            long byteCount = 0L;
            for (TiffDataType item : items)
                if (item != null && item.hasCount() && !TypeUtil.isInstance(item, UnknownValue.class)) {
                    // Every sum is masked to 32 bits, so sizes wrap rather than grow past an
                    // unsigned 32-bit range.
                    byteCount = (byteCount & 0xffffffffL) + (GeometryUtils.alignToFour(item.getLength()) & 0xffffffffL) & 0xffffffffL;
                    entryCount++;
                }
            // The size is the aligned value data plus 12 bytes per entry, plus 4 when non-empty.
            // Two entries of lengths 6 and 8 give 8 + 8 + 24 + 4 = 44; an empty group stays 0.
            long totalSize = (byteCount & 0xffffffffL) + ((entryCount & 0xffffffffL) * 12 & 0xffffffffL) & 0xffffffffL;
            if ((totalSize & 0xffffffffL) > 0)
                totalSize = (totalSize & 0xffffffffL) + 4 & 0xffffffffL;
            this.dataSize = totalSize;
        }

        @Override
        public final Object getValue() {
            throw new NotImplementedException();
        }


        @Override
        public final long getCount() {
            return 1;
        }

        @Override
        protected final void readValues(BinaryReader source, long position, long count) {
            throw new NotImplementedException();
        }

        @Override
        protected final TiffDataType createEmpty() {
            throw new NotImplementedException();
        }

        @Override
        public final void setValue(Object value) {
            throw new NotImplementedException();
        }

        @Override
        public final int getDataType() {
            return 4;
        }

        @Override
        public final long writeExternalData(BinaryEncoder writer) {
            // Writes the nested directory. Its values are placed just past the entry table
            // (current size + 12 × count + 2), followed by a zero short and the padded out-of-line data.
            writer.writeInt((int) entryCount);
            long pointer = writer.getSize() + ((entryCount & 0xffffffffL) * 12 & 0xffffffffL) + 2;
            writeEntries(writer, entries, pointer);
            writer.writeShort((short) 0);
            writeExternalBlocks(writer, entries);
            // Pads from the stored size up to its four-byte multiple and returns that rounded
            // size.
            long dataSize = GeometryUtils.alignToFour(getLength()) & 0xffffffffL;
            long alignMod = dataSize - (this.dataSize & 0xffffffffL);
            if (alignMod > 0) {
                byte[] padding = new byte[(int) alignMod];
                writer.writeBytes(padding);
            }
            return dataSize;
        }

        @Override
        public final long getLength() {
            return this.dataSize;
        }

        @Override
        protected final void writeValues(BinaryEncoder writer, long valuesOffset) {
            // The pointer entry's value is the offset where its nested directory begins, masked to
            // 32 bits.
            writer.writeLong(valuesOffset & 0xFFFFFFFFL);
        }

    }
}
