/*
 * Rebuilds an uncompressed hdmx table from a compact form. In that form each per-glyph width is a
 * bit-coded difference from the width predicted by scaling the glyph's hmtx advance to the
 * record's pixel size. A byte reader handles the fixed header and the size bytes of each record,
 * then a bit reader continues from the same position for the differences. The output copies the
 * 8-byte header and writes one padded row per record.
 */
package font.table;

import app.arrays.InvalidStateException;
import app.arrays.ObjectHelper;
import app.collect.Ref;

/**
 * Helper hdmx table decoder.
 */
class HdmxDecoder {

    /**
     * Decodes the hdmx table.
     * @param hmtx hmtx table, which contains advance widths of each glyph.
     * @param src Encoded table data.
     * @param numGlyphs Number of glyphs in the font.
     * @param unitsPerEm Units per EM in the font coordinate system.
     * @return Decoded hdmx table.
     */
    public static byte[] decodeHdmx(HorizontalMetricsTable hmtx, byte[] src,
                                    int numGlyphs, int unitsPerEm) {
        ByteStreamReader reader = new ByteStreamReader(src);
        reader.readUnsignedShort();
        // The second header field is the record count. The length check requires the 8-byte header
        // plus two bytes per record.
        int dataSize = reader.readUnsignedShort() & 0xffff;
        if (src.length < 8L + 2L * dataSize) {
            throw new InvalidStateException(
                    "Incorrect length of input data in 'hdmx' decoder");
        }
        reader.readUnsignedInt();
        DeviceRecord[] decodeRecords = new DeviceRecord[dataSize];
        for (int i = 0; i < dataSize; ++i) {
            decodeRecords[i] = new DeviceRecord();
            decodeRecords[i].pixelSize = reader.readByte();
            decodeRecords[i].maxWidth = reader.readByte();
        }

        BitReader bitReader = new BitReader(src, true);
        // Starts the bit stream where the byte reader stopped, right after the record pairs.
        bitReader.seek(reader.getPosition());
        int glyphCount = numGlyphs & 0xffff;
        // NOTE: every glyph entry takes at least one bit of encoded data.
        long bitsAvailable = ((long) src.length - reader.getPosition()) * 8L;
        // For example, 100 glyphs and 3 records need at least 300 bits, which is 38 bytes after
        // the records.
        if ((long) glyphCount * dataSize > bitsAvailable) {
            throw new InvalidStateException(
                    "Incorrect length of input data in 'hdmx' decoder");
        }
        // Row size is 2 plus the glyph count, rounded up to a multiple of 4, because & binds
        // looser than +. So 10 glyphs give 15 & ~3 = 12, and 11 glyphs give 16, leaving 3 zero
        // padding bytes.
        int decodeRowSize = glyphCount + 2 + 4 - 1 & ~3;
        long decodeLengthLong = (long) decodeRowSize * dataSize + 8L;
        if (decodeLengthLong > Integer.MAX_VALUE) {
            throw new InvalidStateException(
                    "Incorrect length of output data in 'hdmx' decoder");
        }
        int decodeLength = (int) decodeLengthLong;
        byte[] buffer = new byte[decodeLength];
        int dstIdx = 0;
        for (int i = 0; i < 8; ++i) {
            buffer[dstIdx++] = src[i];
        }
        for (int i = 0; i < dataSize; ++i) {
            DeviceRecord rec = decodeRecords[i];
            buffer[dstIdx] = rec.pixelSize;
            buffer[dstIdx + 1] = rec.maxWidth;
            dstIdx += 2;
            for (int j = 0; j < glyphCount; ++j) {
                double scaleFac = (rec.pixelSize & 0xff) * 64.0;
                // NOTE: scale the advance width to pixels, rounded.
                int scaledAvanceWidth = hmtx.getAdvanceWidth(j) & 0xffff;
                double emUnits = unitsPerEm & 0xffff;
                // Rounds twice, adding emUnits / 2 before dividing and 32 before the final
                // division by 64. With pixel size 12, advance 1000 and 2048 units, this gives
                // (768000 + 1024) / 2048 = 375.5, then 407.5 / 64, which truncates to 6.
                scaledAvanceWidth = (int)(((scaleFac * scaledAvanceWidth
                        + emUnits / 2.0) / emUnits + 32.0) / 64.0);

                // NOTE: count number of sequencing '1';
                int decodeLengthRemain = 0;
                // The difference is a run of 1 bits closed by a 0 bit, and a nonzero run is
                // followed by a sign bit where 0 means negative. Bits 1 1 0 0 give -2, bits 1 1 0
                // 1 give +2, and a lone 0 gives 0 with no sign bit.
                while (bitReader.readBit()) {
                    // The byte cast wraps runs longer than 127.
                    decodeLengthRemain = (byte)(decodeLengthRemain + 1);
                }
                // NOTE: decode sign;
                if (decodeLengthRemain != 0 && !bitReader.readBit()) {
                    decodeLengthRemain = (byte)(-decodeLengthRemain);
                }
                buffer[dstIdx + j] = (byte)(scaledAvanceWidth
                        + decodeLengthRemain);
            }
            // Skips the glyph bytes and any padding, which stays zero from array creation.
            dstIdx += decodeRowSize - 2;
        }
        if (dstIdx != decodeLength) {
            throw new InvalidStateException(
                    "Incorrect length of output data in 'hdmx' decoder");
        }
        return buffer;
    }

    /**
     * Pixel size and maximum width for one record. equals compares both bytes, and clone and copy
     * return a field-by-field copy.
     */
    static final class DeviceRecord extends Ref<DeviceRecord> {
        public byte pixelSize;
        public byte maxWidth;

        public DeviceRecord() {
        }

        private void copyTo(DeviceRecord target) {
            target.pixelSize = this.pixelSize;
            target.maxWidth = this.maxWidth;
        }

        private DeviceRecord duplicate() {
            DeviceRecord instance = new DeviceRecord();
            this.copyTo(instance);
            return instance;
        }

        @Override
        public final Object clone() {
            return this.duplicate();
        }

        @Override
        public final boolean equals(Object obj) {
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            DeviceRecord other = obj instanceof DeviceRecord
                    ? (DeviceRecord)obj : null;
            if (other == null) {
                return false;
            }
            return other.pixelSize == this.pixelSize
                    && other.maxWidth == this.maxWidth;
        }

        @Override
        public final Object copy() {
            return this.duplicate();
        }
    }
}
