/*
 * Reads profile fields from a stream that it first rewinds to the start, decoding integers and
 * scaling fixed-point arrays to floats. Multi-byte integers from the underlying reader have their
 * bytes reversed before decoding, and 16-bit values are built high byte first.
 */
package lib.imaging.internal.core.icc;

import app.arrays.ByteUtils;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamReader;

public final class IccReader {
    private ByteStreamReader stream;

    public IccReader(AsyncStream dataStream) {
        dataStream.setPosition(0);
        this.stream = new ByteStreamReader(dataStream);
    }

    public final long readUInt32() {
        byte[] buf = ByteUtils.unsignedIntToBytes(this.stream
                .readRawUInt32());

        // reverse the byte order before decoding
        SystemArray.reverseAll(SystemArray.wrapVector(buf));
        return ByteUtils.readUnsignedInt(buf, 0);
    }

    /**
     * Returns the total length of the underlying stream, not the current read offset.
     */
    public final long getPosition() {
        return this.stream.getStream().getLength();
    }

    public final byte[] readBytes(int length) {
        return this.stream.readBytes(length);
    }

    public final byte readByte() {
        return (byte) this.stream.readByte();
    }

    public final long readUInt64() {
        byte[] buf = ByteUtils.longToBytes(this.stream
                .readRawLong());
        SystemArray.reverseAll(SystemArray.wrapVector(buf));
        return ByteUtils.readLongAt(buf, 0);
    }

    public final int readInt32() {
        byte[] buf = ByteUtils.intToBytes(this.stream.readRawInt());
        SystemArray.reverseAll(SystemArray.wrapVector(buf));
        return ByteUtils.readInt(buf, 0);
    }

    /**
     * Each word is read as a signed int and divided by 65536, so 0x00018000 gives 1.5 and
     * 0xFFFF0000 gives -1.0.
     */
    public final float[] readS15Fixed16Array(int count) {
        float[] ret = new float[count];

        for (int i = 0; i < count; i++) {
            int r = (int) readUInt32();
            ret[i] = r / (float) 65536;
        }

        return ret;
    }

    public final void seek(long position) {
        this.stream.getStream().setPosition(position);
    }

    public final long[] readUInt32Array(int count) {
        long[] ret = new long[count];

        for (int i = 0; i < count; i++) {
            ret[i] = readUInt32();
        }

        return ret;
    }

    /**
     * Each value is divided by 65535, so 0 maps to 0.0 and 65535 to exactly 1.0.
     */
    public final float[] readU16Fixed16Array(int count) {
        float[] ret = new float[count];

        for (int i = 0; i < count; i++) {
            int r = readUInt16() & 0xFFFF;
            ret[i] = r / (float) 65535;
        }

        return ret;
    }

    /**
     * Bytes are read as unsigned and divided by 255, so 255 gives 1.0 and 128 gives about 0.502.
     */
    public final float[] readU8Fixed8Array(int length) {
        float[] ret = new float[length];

        for (int i = 0; i < length; i++) {
            int r = this.readByte() & 0xFF;

            ret[i] = r / (float) 255;
        }

        return ret;
    }

    public final int readUInt16() {
        byte[] buf = ByteUtils.intToShortBytes(this.stream
                .readRawUInt16());
        // buf[0] supplies the high byte and buf[1] the low byte, so the bytes 0x01 and 0x02 give
        // 258.
        return ((buf[0] & 0xFF) << 8 | buf[1] & 0xFF);
    }
}
