/*
 * Writes values to an AsyncStream in big-endian order, emitting integers one byte at a time. Each
 * write returns the byte count it produced, so callers can total sizes. Strings are encoded
 * through CodePage, either the default encoding or one named by the caller. The one-argument
 * constructor treats the stream as owned, and dispose closes the stream only in that owned case.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.encoding.CodePage;
import app.arrays.Attributes;
import app.arrays.Disposable;
import app.arrays.MathUtils;

final class BinaryWriter implements Disposable {
    private AsyncStream out;
    /**
     * When false, dispose leaves the stream open for its caller to close.
     */
    private boolean closeOnDispose;

    public BinaryWriter(AsyncStream output) {
        this(output, true);
    }

    public BinaryWriter(AsyncStream output, boolean ownStream) {
        this.out = output;
        this.closeOnDispose = ownStream;
    }

    final int writeShortValue(short value) {
        return this.writeShort(value);
    }

    /**
     * Reports the stream's length, not a separate write cursor.
     */
    public final long getPosition() {
        return this.out.getLength();
    }

    public final int writeString(String value) {
        byte[] data = CodePage.getDefault().getBytes(value);
        this.out.write(data, 0, data.length);
        return data.length;
    }

    /**
     * Only the low 16 bits are written; for example, 0x1234 yields 0x12 then 0x34.
     */
    public final int writeShort(short value) {
        this.out.writeByte((byte)(value >> 8));
        this.out.writeByte((byte)value);
        return 2;
    }

    public final int writeUInt32(long value) {
        // Masking to 32 bits first drops the upper half of the long; for example, 0x1_0000_0001
        // writes 00 00 00 01.
        this.out.writeByte((byte)((value & 0xFFFFFFFFL) >> 24));
        this.out.writeByte((byte)((value & 0xFFFFFFFFL) >> 16));
        this.out.writeByte((byte)((value & 0xFFFFFFFFL) >> 8));
        this.out.writeByte((byte)value);
        return 4;
    }

    public final void writeBytesCount(byte[] source, int count) {
        this.out.write(source, 0, count);
    }

    public final void writeByte(byte value) {
        this.writeRawByte(value);
    }

    final int writeUInt16(int value) {
        return this.writeUInt16Masked(value);
    }

    public final int writeLongAsUInt32(long value) {
        this.out.writeByte((byte)((value & 0xFFFFFFFFL) >> 24));
        this.out.writeByte((byte)((value & 0xFFFFFFFFL) >> 16));
        this.out.writeByte((byte)((value & 0xFFFFFFFFL) >> 8));
        this.out.writeByte((byte)value);
        return 4;
    }

    // written as a big-endian 64-bit count measured from 1904-01-01
    final int writeDateTime(Attributes value) {
        Attributes base = new Attributes(1904, 1, 1);
        // The long cast truncates fractional seconds, and a date before the base gives a negative
        // count written in two's complement.
        long ticks = (long)Attributes.subtract(value, base).getTotalSeconds();
        this.out.writeByte((byte)(ticks >> 56));
        this.out.writeByte((byte)(ticks >> 48));
        this.out.writeByte((byte)(ticks >> 40));
        this.out.writeByte((byte)(ticks >> 32));
        this.out.writeByte((byte)(ticks >> 24));
        this.out.writeByte((byte)(ticks >> 16));
        this.out.writeByte((byte)(ticks >> 8));
        this.out.writeByte((byte)ticks);
        return 8;
    }

    public final int writeEncodedString(String value, String encodingName) {
        CodePage encoding = CodePage.getEncoding(encodingName);
        byte[] data = encoding.getBytes(value);
        this.out.write(data, 0, data.length);
        return data.length;
    }

    @Override
    public final void dispose() {
        if (this.closeOnDispose) {
            this.out.closeStream();
        }
    }

    public final void writeRawByte(byte b) {
        this.out.writeByte(b);
    }

    public final void writeBytes(byte[] data) {
        this.out.write(data, 0, data.length);
    }

    public final int writeInt32(int value) {
        this.out.writeByte((byte)(value >> 24));
        this.out.writeByte((byte)(value >> 16));
        this.out.writeByte((byte)(value >> 8));
        this.out.writeByte((byte)value);
        return 4;
    }

    public final int writeFixed(float value) {
        // The integer part truncates toward zero and the fraction is scaled by 65536; for example,
        // 1.5 gives 1 and 32768.
        short part1 = (short)value;
        short part2 = (short)((value - (float)part1) * 65536.0f);
        this.writeShort(part1);
        this.writeShort(part2);
        return 4;
    }

    public final void skipShort(long v) {
        this.out.setPosition(2L);
    }

    public final int writeFixed14(double value) {
        // Scales by 16384 and rounds, so 1.0 becomes 0x4000 and 0.5 becomes 0x2000.
        short a = (short)MathUtils.round(value * 16384.0);
        this.writeShort(a);
        return 2;
    }

    /**
     * The value is masked to 16 bits, so 0x12345 writes 0x23 then 0x45.
     */
    public final int writeUInt16Masked(int value) {
        this.out.writeByte((byte)((value & 0xFFFF) >> 8));
        this.out.writeByte((byte)(value & 0xFFFF));
        return 2;
    }
}
