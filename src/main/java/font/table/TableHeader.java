/*
 * Parses a fixed header from a byte array of at least ten bytes. Byte 0 is a version that must be
 * 3, and bytes 1 to 3 are not read. Bytes 4–6 and 7–9 hold two block offsets.
 * InvalidStateException is thrown unless the second offset is no larger than the third and the
 * third fits within the array.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;
import app.arrays.InvalidStateException;

final class TableHeader {
    public byte version;
    public int secondOffset;
    public int thirdOffset;

    public TableHeader(byte[] source) {
        Assert.checkWithMessage(source != null, "Data cannot be null");
        Assert.checkWithMessage(source.length >= 0xA, "Lenght of data array must be at least 10");
        this.version = source[0];
        if (this.version != 3) {
            throw new InvalidStateException("Version number must be 3. Maybe data is corrupted");
        }
        // block offsets are stored as big-endian 24-bit values
        this.secondOffset = (source[4] & 0xFF) << 16 | (source[5] & 0xFF) << 8 | source[6] & 0xFF;
        this.thirdOffset = (source[7] & 0xFF) << 16 | (source[8] & 0xFF) << 8 | source[9] & 0xFF;
        if (this.secondOffset > this.thirdOffset) {
            throw new InvalidStateException("Offset of second block is more than offset of third block. Maybe data is corrupted");
        }
        if (this.thirdOffset > source.length) {
            throw new InvalidStateException("Offset of third block is more total file length. Maybe data is corrupted");
        }
    }
}
