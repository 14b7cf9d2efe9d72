/*
 * Converts a WOFF font stream into an sfnt font stream. It reads the WOFF header and table
 * directory, sorts the records by tag, and lays the tables out at 4-byte-aligned offsets. It then
 * writes the sfnt offset table and directory with each value byte-swapped. Finally it copies each
 * table's data in sorted order, inflating it with zlib when its stored length is smaller than its
 * original length.
 */
package app.codec.stream;

import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.UnsignedLongs;
import app.file.ByteSink;
import app.file.ByteStream;
import app.stream.ZlibStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.ByteSwap;
import css.values.ComponentLookup;

import java.util.Comparator;
import app.arrays.TypeUtil;

public class WoffDecoder {

    /**
     * Orders records by tag as unsigned values, the ascending tag order an sfnt table directory
     * uses.
     */
    static final class TableOrder implements Comparator {
        private TableOrder() {
        }

        @Override
        public final int compare(Object left, Object right) {
            TableRecord leftRecord = TypeUtil.cast(left, TableRecord.class);
            TableRecord rightRecord = TypeUtil.cast(right, TableRecord.class);
            return UnsignedLongs.compareUnsigned(leftRecord.tag, rightRecord.tag);
        }
    }

    /**
     * Holds one WOFF directory entry, plus newOffset, the table's position in the output.
     */
    static class TableRecord {
        public long compLength;
        public long tag;
        public long offset;
        public long origChecksum;
        public long origLength;
        public long newOffset;

        private TableRecord() {
        }
    }

    static final class WoffHeader {
        public int numTables;
        public long signature;
        public long flavor;

        private WoffHeader() {
        }
    }

    /**
     * Raises powers of two until one exceeds value and returns the last exponent that did not. For
     * example, 10 gives 3 because 8 ≤ 10 < 16, and 0 gives -1.
     */
    private static int floorLog2(int value) {
        int exponent = 0;
        while (MathOps.pow(2.0d, exponent) <= value) {
            exponent++;
        }
        return exponent - 1;
    }

    public void convert(ByteStream inputStream, ByteStream outputStream) {
        BinaryReader binaryReader = new BinaryReader(inputStream);
        BinaryWriter binaryWriter = new BinaryWriter(outputStream);
        WoffHeader header = new WoffHeader();
        header.signature = binaryReader.readLong();
        // 0x774F4646, "wOFF"
        if ((header.signature & 0xffffffffL) != 2001684038) {
            throw new UnsupportedOperationException("Unsupported woff signature version.");
        }
        header.flavor = binaryReader.readLong();
        // These reads skip the header fields left unused: total length, reserved, total sfnt size,
        // version numbers, and the metadata and private-block offsets and lengths.
        binaryReader.readLong();
        header.numTables = binaryReader.readUnsignedShort();
        binaryReader.readUnsignedShort();
        binaryReader.readLong();
        binaryReader.readUnsignedShort();
        binaryReader.readUnsignedShort();
        binaryReader.readLong();
        binaryReader.readLong();
        binaryReader.readLong();
        binaryReader.readLong();
        binaryReader.readLong();
        TableRecord[] tableRecordArr = new TableRecord[header.numTables & 65535];
        for (int i = 0; i < tableRecordArr.length; i++) {
            TableRecord tableRecord = new TableRecord();
            tableRecord.tag = binaryReader.readLong();
            tableRecord.offset = binaryReader.readLong();
            tableRecord.compLength = binaryReader.readLong();
            tableRecord.origLength = binaryReader.readLong();
            tableRecord.origChecksum = binaryReader.readLong();
            tableRecordArr[i] = tableRecord;
        }
        // Sorting happens before offsets are assigned, so both the directory and the data follow
        // tag order.
        ObjectArray.sort(ObjectArray.wrapVector(tableRecordArr), new TableOrder());
        // Data starts after the 12-byte offset table and 16 bytes per directory entry, rounded up
        // to 4. Five tables give 12 + 80 = 92, which is already aligned.
        int length = ((12 + ((header.numTables & 65535) * 16)) + 3) & -4;
        for (int index = 0; index < tableRecordArr.length; index++) {
            TableRecord tableRecord2 = tableRecordArr[index];
            // table data starts on a 4-byte boundary
            int alignedOffset = (length + 3) & -4;
            tableRecord2.newOffset = alignedOffset;
            // The next table follows this one's original uncompressed length. An offset of 92 with
            // length 10 gives 102, which the next iteration rounds up to 104.
            length = alignedOffset + ((int) tableRecord2.origLength);
        }
        binaryWriter.writeIntFromLong(ByteSwap.swapLong(header.flavor));
        int numTables = header.numTables;
        binaryWriter.writeInt16(ByteSwap.swapShortBits(numTables));
        int tableCount = numTables & 65535;
        int floorLog2 = floorLog2(tableCount);
        // searchRange is 16 times the largest power of two not above tableCount. Ten tables give
        // exponent 3, a searchRange of 128, and a rangeShift of 160 - 128 = 32.
        int searchRange = (1 << floorLog2) << 4;
        // sfnt header: searchRange, entrySelector, rangeShift
        binaryWriter.writeInt16(ByteSwap.swapShortBits(searchRange));
        binaryWriter.writeInt16(ByteSwap.swapShortBits(floorLog2));
        binaryWriter.writeInt16(ByteSwap.swapShortBits((tableCount << 4) - (65535 & searchRange)));
        for (TableRecord tableRecord3 : tableRecordArr) {
            binaryWriter.writeIntFromLong(ByteSwap.swapLong(tableRecord3.tag));
            binaryWriter.writeIntFromLong(ByteSwap.swapLong(tableRecord3.origChecksum));
            binaryWriter.writeIntFromLong(ByteSwap.swapLong(tableRecord3.newOffset));
            binaryWriter.writeIntFromLong(ByteSwap.swapLong(tableRecord3.origLength));
        }
        for (TableRecord tableRecord4 : tableRecordArr) {
            // Zero bytes are written until the output reaches the table's computed offset. This
            // works because tables are written in the same order their offsets were assigned.
            int padding = (int) ((tableRecord4.newOffset & 4294967295L) - binaryWriter.getBaseStream().position2());
            if (padding > 0) {
                binaryWriter.writeBytes(new byte[padding]);
            }
            // Each table is read by seeking to its WOFF offset, so the input stream must support
            // seeking.
            binaryReader.getBaseStream().seek(tableRecord4.offset & 4294967295L, 0);
            byte[] readBytes = binaryReader.readBytes((int) tableRecord4.compLength);
            // tables stored smaller than their original length are zlib-compressed
            if ((tableRecord4.origLength & 4294967295L) > (tableRecord4.compLength & 4294967295L)) {
                ZlibStream zlibStream = new ZlibStream(new ByteSink(readBytes), 1);
                byte[] decompressed = new byte[((int) tableRecord4.origLength)];
                zlibStream.readBytes(decompressed, 0, decompressed.length);
                readBytes = decompressed;
            }
            binaryWriter.writeBytes(readBytes);
        }
        // The output is only flushed; closing both streams is left to the caller.
        outputStream.flush();
    }
}
