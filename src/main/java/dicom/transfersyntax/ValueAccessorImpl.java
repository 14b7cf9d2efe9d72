/*
 * Little-endian reader for the ValueAccessor contract. readInt and readShort fill one shared
 * 4-byte scratch buffer, so an instance must not serve two threads at once; bytes are masked with
 * 0xFF so they add as unsigned.
 */
package dicom.transfersyntax;

import app.array2.Convert;
import app.array2.StringUtils2;
import app.encoding.TextCodec;
import app.file.ByteStream;

public class ValueAccessorImpl implements ValueAccessor {
    private byte[] buffer = new byte[4];

    @Override
    public int decodeInt(final byte[] buf, final int offset) {
        // offset 2 decodes the two bytes buf[2..3]; any other value decodes buf[0..3]. For bytes
        // 01 02 03 04 that is 0x0403 = 1027, else 0x04030201.
        if ( offset == 2 ) {
            return ((buf[3] & 0xFF) << 8) + (buf[2] & 0xFF);
        } else {
            return ((buf[3] & 0xFF) << 24) + ((buf[2] & 0xFF) << 16) + ((buf[1] & 0xFF) << 8) + (buf[0] & 0xFF);
        }
    }

    @Override
    public byte readByte(final ByteStream decoderInputStream) {
        return (byte) decoderInputStream.readByte();
    }

    @Override
    public int readInt(final ByteStream decoderInputStream) {
        final byte[] buf = this.buffer;
        decoderInputStream.readBytes(buf, 0, 4);
        // Bytes 01 00 00 80 give 0x80000001, a negative int, since bit 31 lands in the sign.
        final int i = ((buf[3] & 0xFF) << 24) + ((buf[2] & 0xFF) << 16) + ((buf[1] & 0xFF) << 8) + (buf[0] & 0xFF);
        return i;
    }

    @Override
    public int readShort(final ByteStream decoderInputStream) {
        final byte[] buf = this.buffer;
        decoderInputStream.readBytes(buf, 0, 2);
        // Result is 0..65535, never negative.
        return ((buf[1] & 0xFF) << 8) + (buf[0] & 0xFF);
    }

    // An odd length is consumed as a string and yields null; otherwise each
    // 16-bit value contributes its high byte
    @Override
    public byte[] readBytes(final int length, final ByteStream decoderInputStream) {
        if (length < 0) {
            throw new IllegalArgumentException("Invalid value length: " + length);
        }
        if ((length & 0x1) != 0) {
            readString(length, decoderInputStream);
            return null;
        }

        // Each byte pair yields one output byte: length 6 reads three shorts, and a short of
        // 0x1234 contributes 0x12.
        final int size = length / 2;
        final byte[] buf = new byte[size];

        for ( int i = 0; i < size; ++i ) {
            buf[i] = Convert.toByteUnsigned(readShort(decoderInputStream) >> 8);
        }

        return buf;
    }

    @Override
    public String readString(final int length, final ByteStream decoderInputStream) {
        if (length < 0) {
            throw new IllegalArgumentException("Invalid value length: " + length);
        }
        final byte[] bytes = new byte[length];
        decoderInputStream.readBytes(bytes, 0, length);
        // Removes every NUL character, not only trailing padding.
        return StringUtils2.replace(
                TextCodec.getInstance().decode(bytes, 0, length),
                "\0",
                StringUtils2.Empty);
    }
}
