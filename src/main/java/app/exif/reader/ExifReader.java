/*
 * Parses the TIFF structure inside EXIF data. readFromBytes or readTiffHeader check the byte-order
 * mark and magic 42 and return a reader starting at the header, from which readExif walks IFD0 and
 * the next IFD. readIfdAt parses one IFD for both readIfdEntries and findEntriesByTag.
 * readIfdTable follows two pointer tags from IFD0, and readExif merges the results into a
 * StreamEncoder along with any JPEG thumbnail.
 */
package app.exif.reader;

import app.collections2.ResizableList;
import app.lib.core.internal.failures.IoFailure;
import app.lib.core.internal.failures.ParseFailure;
import app.format.registry.StreamEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import css.values.Copyable;
import app.arrays.TypeUtil;
import app.geometry.ByteConverter;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.io.binary.BinaryReader;
import app.io.binary.FastBinaryReader;
import app.file.ByteSink;
import app.tiff.value.UnsignedIntArrayValue;
import app.tiff.value.UshortArrayValue;
import image.jpeg.TiffDataType;
import pdf.graphics.PdfUtils;

public final class ExifReader {
    /**
     * Filled by the static block and then sorted, so the ten values end up in ascending order.
     */
    static final ResizableList<Integer> KNOWN_TAGS = new ResizableList<>();
    static {
        KNOWN_TAGS.add5(0x05);
        KNOWN_TAGS.add5(0x03);
        KNOWN_TAGS.add5(0x02);
        KNOWN_TAGS.add5(0x04);
        KNOWN_TAGS.add5(0x07);
        KNOWN_TAGS.add5(0x01);
        KNOWN_TAGS.add5(0x80B2);
        KNOWN_TAGS.add5(0x08);
        KNOWN_TAGS.add5(0x06);
        KNOWN_TAGS.add5(0x8005);
        KNOWN_TAGS.sortNatural();
    }

    /**
     * Reads IFD0 and the IFDs it points to; a JPEG thumbnail stored in IFD1 is loaded as well.
     */
    public static StreamEncoder readExif(final BinaryReader loader) {
        // The IFD0 offset sits at position 4, after the byte-order mark and magic; masking keeps
        // it as unsigned 32 bits, and 0 makes the method return null.
        final long ifd0Offset = loader.getLong(4) & 0xFFFFFFFFL;

        if (ifd0Offset > 0) {
            final TiffDataType[] ifd0 = readIfdEntries(loader, ifd0Offset);
            // An IFD is a 2-byte count, 12 bytes per entry, then the next IFD offset: for IFD0 at
            // 8 with 10 entries it is read at 8 + 2 + 120 = 130.
            final int nextIfdOffset = (int) loader.getLong(12 * ifd0.length + 2 + ifd0Offset);
            AbstractRasterImage img = null;
            if (nextIfdOffset != 0) {
                final TiffDataType[] ifd1 = readIfdEntries(loader, nextIfdOffset);

                long offset = 0;
                long length = 0;
                boolean isJpeg = false;
                // Looks for the compression, thumbnail-offset (513) and thumbnail-length (514)
                // tags; a repeated tag keeps its last value.
                for (int i = 0; i < ifd1.length; i++) {
                    // compression tag, value 6 = JPEG
                    if (((ifd1[i].getRawTag()) & 0xffff) == 259
                            && (((UshortArrayValue) ifd1[i]).getShortValues()[0] & 0xffff) == 6) {
                        isJpeg = true;
                    }

                    if (((ifd1[i].getRawTag()) & 0xffff) == 513) {
                        offset = ((UnsignedIntArrayValue) ifd1[i]).getData()[0] & 0xFFFFFFFFL;
                    }
                    if (((ifd1[i].getRawTag()) & 0xffff) == 514) {
                        length = ((UnsignedIntArrayValue) ifd1[i]).getData()[0] & 0xFFFFFFFFL;
                    }
                }
                // Comparing the length with the room left after the offset avoids summing them, so
                // nothing overflows: with 1000 bytes, offset 900 and length 200 are rejected
                // because 200 > 100.
                if (isJpeg && offset > 0 && length > 0 && offset <= loader.getLength()
                        && length <= loader.getLength() - offset) {

                    final byte[] bytes = loader.readBytes(offset, length);
                    img = (AbstractRasterImage) Image2.loadFrom(new ByteSink(bytes));
                }
            }
            final TiffDataType[] entries = ifd0;
            // The pointer tags in IFD0 are followed here; when none leads anywhere the table stays
            // empty and the encoder gets IFD0 alone.
            final IfdTable ifdTable = readIfdTable(entries, loader, ifd0Offset, null);
            StreamEncoder ii;
            if (ifdTable.hasAnyEntries()) {
                final ResizableList<TiffDataType> recs = new ResizableList<TiffDataType>();
                recs.addRange(ObjectArray.asGenericList(entries));
                if (ifdTable.getIfd0Entries() != null && ifdTable.getIfd0Entries() != entries) {
                    recs.addRange(ObjectArray.asGenericList(ifdTable.getIfd0Entries()));
                }

                ii = new StreamEncoder();
                ii.replaceEntries(recs.toArray(new TiffDataType[0]));
                // The table keeps the IFD found through tag 0x8769 as its GPS entries and the one
                // found through tag 0x8825 as its EXIF entries; the encoder writes layer 1 as the
                // EXIF IFD and layer 2 after it.
                ii.addEntries(ifdTable.getGpsEntries());
                ii.removeEntries(ifdTable.getExifEntries());
            } else {
                // Without pointer targets, an IFD0 with no entries yields null instead of an empty
                // encoder.
                if (ifd0.length <= 0) {
                    return null;
                }
                ii = new StreamEncoder();
                ii.replaceEntries(ifd0);
            }

            // Both branches attach the thumbnail, which stays null when the next IFD lacks a
            // usable JPEG.
            ii.setPattern(img);
            return ii;
        }

        return null;
    }

    /**
     * Looks up tag 0x8769 and then tag 0x8825. When a pointer leads back to IFD0, the method gets
     * the same array back, and the identity check files it as IFD0 entries. The state argument
     * lets a damaged sub-IFD be cut short instead of thrown.
     */
    public static IfdTable readIfdTable(final TiffDataType[] entries, final BinaryReader loader, final long ifd0Offset,
            ImageState strem) {
        final IfdTable table = new IfdTable();

        TiffDataType[] ir = findEntriesByTag(entries, loader, ifd0Offset, 0x8769, strem);
        if (ir != null) {
            if (ir == entries) {
                table.setIfd0Entries(ir);
            } else {
                table.setGpsEntries(ir);
            }
        }

        ir = findEntriesByTag(entries, loader, ifd0Offset, 0x8825, strem);
        if (ir != null) {
            if (ir == entries) {
                table.setIfd0Entries(ir);
            } else {
                table.setExifEntries(ir);
            }
        }
        return table;
    }

    /**
     * Reads an unsigned 16-bit count at offset, then one entry per 12 bytes starting 2 bytes
     * later; the result keeps the declared count even if fewer entries were parsed.
     */
    public static ExifIfd readIfdAt(final BinaryReader loader, final ImageState lStream, final long offset) {
        final long count = loader.getUnsignedShort(offset) & 0xFFFF;
        int i, j;
        long p = offset;
        TiffDataType[] entires;
        entires = new TiffDataType[(int) count];
        p += 2;
        for (i = 0, j = (int) (count & 0xffffffffL); i < j; i++) {
            try {
                entires[i] = TiffDataType.read(loader, p);
            } catch (final ParseFailure e) {
                // Without a state or with a zero payload size, a bad entry aborts the read.
                // Otherwise the IFD is truncated: with count 5 and a failure at the third entry, 2
                // entries remain.
                if (lStream == null || lStream.getPayloadSize() == 0) {
                    throw e;
                }
                // keep the entries read so far
                final TiffDataType[] op = new TiffDataType[i];
                System.arraycopy(entires, 0, op, 0, op.length);
                entires = op;
                break;
            }
            p += 12;
        }
        final ExifIfd out = new ExifIfd();
        out.entries = entires;
        out.count = count & 0xffffffffL;
        return out;
    }

    /**
     * Scans from the end, so only the last entry with the tag is examined before the loop breaks.
     * The method returns null when the tag is missing, when its value is neither a single value
     * nor an unsigned-int array, or when it points past the reader.
     */
    public static TiffDataType[] findEntriesByTag(final TiffDataType[] entries, final BinaryReader loader,
            final long ifd0Offset, final int tag, ImageState lStream) {

        for (int i = entries.length - 1; i >= 0; --i) {
            if ((entries[i].getRawTag() & 0xffff) != (tag & 0xffff)) {
                continue;
            }
            final TiffDataType rec = entries[i];
            if ((rec.getCount() & 0xFFFFFFFFL) == 1L || rec.getClass() == TypeUtil
                    .<UnsignedIntArrayValue> normalizeClass(UnsignedIntArrayValue.class)) {
                final long exiOffset = TypeUtil.castTo(entries[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;
                if (exiOffset > loader.getLength()) {
                    break;
                }
                // Returning the caller's own array marks a pointer back to IFD0 without parsing it
                // twice.
                if (exiOffset == ifd0Offset) {
                    return entries;
                }

                return readIfdAt(loader, lStream, exiOffset).entries;
            }
            break;
        }
        return null;
    }

    /**
     * No state is passed, so any malformed entry propagates as a ParseFailure.
     */
    public static TiffDataType[] readIfdEntries(final BinaryReader loader, final long ifd0Offset) {
        return readIfdAt(loader, null, ifd0Offset).entries;
    }

    /**
     * A known mark is stored in byteOrder[0] and the method returns true; any other mark stores 0
     * and returns false, or throws when isTiff is set.
     */
    public static boolean checkByteOrder(final short bom, final boolean isTiff, final int[] byteOrder) {
        if (bom == 0x4D4D) {
            byteOrder[0] = 0x4D4D;
        } else if (bom == 0x4949) {
            byteOrder[0] = 0x4949;
        } else {
            byteOrder[0] = 0;
            if (isTiff) {
                throw new IoFailure(
                        "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null when fewer than 4 bytes follow index count; an unknown mark throws, since
     * isTiff is true. The reader window moves back to count: with 100 bytes and count 6 it covers
     * indices 6 to 99, so IFD offsets resolve against the header.
     */
    public static BinaryReader readFromBytes(final byte[] bytes, final int count) {
        if (bytes.length - count >= 4) {
            boolean bigEndian;
            short datm = ByteConverter.readShort(bytes, count);
            int base = count + 2;
            final int[] z = { 0 };
            bigEndian = checkByteOrder(datm, true, z);
            final int datb = z[0];

            if (bigEndian) {
                // 0x4D4D marks big-endian ("MM") byte order
                if ((datb == 0x4D4D ? ByteConverter.readShort(bytes, base)
                        : Short.reverseBytes(ByteConverter.readShort(bytes, base))) != 0x002a) {

                    throw new IoFailure(
                            "The EXIF header is unknown. Probably it is not a EXIF data format.");
                }
                base -= 2;
                return datb == 0x4D4D ? new FastBinaryReader(bytes, base, bytes.length - base)
                        : new BinaryReader(bytes, base, bytes.length - base);
            }
        }
        return null;
    }

    /**
     * Validates the first 4 bytes as readFromBytes does, throwing on failure when isTiffFmt is set
     * and returning null otherwise. Seek and read run under the lock on stream.value(), so code
     * holding that lock cannot move the position between them.
     */
    public static BinaryReader readTiffHeader(final SubStream stream, final boolean isTiffFmt) {
        final byte[] data = new byte[4];
        synchronized (stream.value()) {
            stream.seek(0L, 0);
            stream.read(data, 0, data.length);
        }
        boolean bigEndian;
        final int n = ByteConverter.readShort(data, 0);
        short datm = (short) n;

        final int[] z = { 0 };
        bigEndian = checkByteOrder(datm, isTiffFmt, z);
        final int datb = z[0];
        // From here the flag records whether the header was accepted, for either byte order.
        if (bigEndian) {
            bigEndian = true;
            if ((datb == 0x4D4D ? ByteConverter.readShort(data, 2) : Short.reverseBytes(ByteConverter.readShort(data, 2))) != 0x002a) {

                if (isTiffFmt) {
                    throw new IoFailure(
                            "The tiff header is unknown. Probably it is not a tiff file format.");
                }
                bigEndian = false;
            }
            if (bigEndian) {
                synchronized (stream.value()) {
                    // The rewind makes the decoder start at the byte-order mark, where
                    // header-relative offsets begin.
                    stream.seek(0L, 0);
                    return PdfUtils.createDecoder(stream, datb);
                }
            }
        }
        return null;
    }

    /**
     * Pairs the parsed entries of one IFD with the declared count, which can exceed entries.length
     * after a truncated read.
     */
    public static class ExifIfd extends Copyable<ExifIfd> {

        public TiffDataType[] entries;

        long count;

        ExifIfd() {
        }

        public ExifIfd copy() {
            ExifIfd out = new ExifIfd();
            copyTo(out);
            return out;
        }

        @Override
        public Object copyObject() {
            return copy();
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.isSame(null, obj)) {
                return false;
            }
            if (ObjectUtil.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof ExifIfd)) {
                return false;
            }
            final ExifIfd lObj = ExifIfd.class.cast(obj);
            return ObjectUtil.equalsSafe(lObj.entries, entries) && lObj.count == count;
        }

        @Override
        public int hashCode() {

            return super.hashCode();
        }

        @Override
        public void copyTo(final Object dObj) {
            copyTo((ExifIfd) dObj);
        }

        public void copyTo(final ExifIfd dObj) {

            // The copy shares this entries array.
            dObj.entries = entries;
            dObj.count = count;
        }
    }

    /**
     * Holds the IFD lists reached from IFD0's pointer tags. Each slot stays null until
     * readIfdTable fills it, and hasAnyEntries reports whether any slot was filled.
     */
    static final class IfdTable {

        private TiffDataType[] exifEntries;

        private TiffDataType[] ifd0Entries;

        private TiffDataType[] gpsEntries;

        final TiffDataType[] getGpsEntries() {
            return gpsEntries;
        }

        final void setIfd0Entries(final TiffDataType[] ir) {
            ifd0Entries = ir;
        }

        final TiffDataType[] getIfd0Entries() {
            return ifd0Entries;
        }

        final boolean hasAnyEntries() {
            return ifd0Entries != null || gpsEntries != null || exifEntries != null;
        }

        final TiffDataType[] getExifEntries() {
            return exifEntries;
        }

        final void setExifEntries(final TiffDataType[] ir) {
            exifEntries = ir;
        }

        final void setGpsEntries(final TiffDataType[] ir) {
            gpsEntries = ir;
        }
    }
}
