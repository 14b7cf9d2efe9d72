/*
 * Converts between strings and bytes on a ByteStream using one TextCodec fixed at construction.
 * Reads take an exact byte count and fail unless that many bytes arrive. Writes emit only the
 * encoded bytes with no length prefix, so a caller must know the byte length to read a string
 * back.
 */
package app.binary.codec;

import app.encoding.TextCodec;
import app.lib.core.internal.failures.AppFailure;
import app.file.ByteStream;
import psd.error.ArgumentNullException;

public class StreamStringCodec {
    private final TextCodec encoding;

    public StreamStringCodec(TextCodec encoding) {
        if (encoding == null)
            throw new ArgumentNullException("encoding");
        this.encoding = encoding;
    }

    /**
     * Issues a single read call, so a stream that returns fewer than count bytes raises AppFailure
     * even if more bytes would follow later; a negative count fails when the array is created.
     */
    public byte[] readBytes(ByteStream input, int count) {
        if (input == null)
            throw new ArgumentNullException("input");
        byte[] buffer = new byte[count];
        if (input.readBytes(buffer, 0, count) != count)
            throw new AppFailure("Invalid bytes count.");
        return buffer;
    }

    public void writeString(ByteStream output, String value) {
        if (output == null)
            throw new ArgumentNullException("input");
        byte[] bytes = encoding.getBytes(value);
        writeBytes(output, bytes);
    }

    public void writeBytes(ByteStream output, byte[] bytes) {
        if (output == null)
            throw new ArgumentNullException("input");
        output.write(bytes, 0, bytes.length);
    }

    public String readString(ByteStream input, int count) {
        if (input == null)
            throw new ArgumentNullException("input");
        byte[] bytes = readBytes(input, count);
        // The whole buffer is decoded, so count is a byte count, not a character count; with a
        // multi-byte encoding the two differ.
        return encoding.getString(bytes, 0, bytes.length);
    }
}
