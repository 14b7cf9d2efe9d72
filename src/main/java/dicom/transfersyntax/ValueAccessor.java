/*
 * Contract for decoding integers, raw bytes and strings from a ByteStream, plus integers from a
 * byte array; ValueAccessorImpl reads them little-endian.
 */
package dicom.transfersyntax;

import app.file.ByteStream;

public interface ValueAccessor {
    public int decodeInt(byte[] buf, int offset);

    public byte readByte(ByteStream decoderInputStream);

    public int readInt(ByteStream decoderInputStream);

    public int readShort(ByteStream decoderInputStream);

    public byte[] readBytes(int padLength, ByteStream decoderInputStream);

    public String readString(int longLength, ByteStream decoderInputStream);
}
