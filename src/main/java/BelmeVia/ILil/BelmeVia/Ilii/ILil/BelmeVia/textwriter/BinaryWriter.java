/*
 * Serializes primitive values, characters, length-prefixed strings and GUIDs into a Stream, with
 * all multi-byte integers in little-endian order. Small values are staged in a per-instance
 * 16-byte scratch array and written straight through. Strings are encoded in chunks through a
 * 512-byte buffer that is created on first use. Wider types are built from narrower ones:
 * writeLong and writeULong emit two four-byte halves, low half first, through writeIntFromLong and
 * writeInt, and writeDouble and writeFloat reuse them after taking the IEEE bit pattern. close and
 * dispose both end in releaseResources, after which the methods that test closed throw
 * ObjectDisposedException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import image.png.util.Registered;
import app.file.ByteStream;
import app.encoding.TextCodec;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ObjectDisposedException;
import app.arrays.Disposable;
import app.array2.DecimalValue;

@Registered()
public class BinaryWriter implements Disposable {
    private ByteStream stream;
    private TextCodec encoding;
    private byte[] scratch; // scratch buffer for writing primitive values
    private byte[] buffer; // temp buffer for strings, created on first use
    /**
     * Maximum number of characters encoded per pass in writeString, chosen so the worst case fits
     * the 512-byte buffer; if the encoding reports at most 4 bytes per character, chunkSize is
     * 128.
     */
    private int chunkSize;
    /**
     * Set only by releaseResources; writeString, writeBytesRange, writeChar, writeChars, writeInt
     * and writeBoolean test it before writing.
     */
    private boolean closed;

    /**
     * Shared writer over the null stream with the default encoding, built through the protected
     * constructor.
     */
    public static BinaryWriter INSTANCE = new BinaryWriter();

    /// Initializes a new instance of the <see cref="BinaryWriter"/> class over the null stream and
    /// using the default encoding.
    protected BinaryWriter() {
        // Goes through the full constructor, so the null stream must also pass the canWrite check
        // or construction throws.
        this(ByteStream.NULL_STREAM,TextCodec.getDefault());
    }

    /// Initializes a new instance of the <see cref="BinaryWriter"/> class based on the specified stream and
    /// using the default encoding.
    ///
    /// <paramname="output">
    /// The output stream.
    /// </param>
    ///
    /// <exception cref="ArgumentException">
    /// The stream does not support writing, or the stream is already closed.
    /// </exception>
    ///
    /// <exception cref="ArgumentNullException">
    /// <paramrefname="output" /> is <b>null</b>.
    /// </exception>
    public BinaryWriter(ByteStream output) {
        this(output,TextCodec.getDefault());
    }

    /// Initializes a new instance of the <see cref="BinaryWriter"/> class based on the specified stream and
    /// character encoding.
    ///
    /// <paramname="output">
    /// The output stream.
    /// </param>
    /// <paramname="encoding">
    /// The character encoding to use.
    /// </param>
    ///
    /// <exception cref="ArgumentException">
    /// The stream does not support writing, or the stream is already closed.
    /// </exception>
    ///
    /// <exception cref="ArgumentNullException">
    /// <paramrefname="output" /> or <paramrefname="encoding" />
    /// is <b>null</b>.
    /// </exception>
    public BinaryWriter(ByteStream output, TextCodec encoding) {
        // Arguments are checked in the order output, encoding, writability, so a null output is
        // reported before a null encoding.
        if (output == null) {
            throw new ArgumentNullException("output");
        }

        if (encoding == null) {
            throw new ArgumentNullException("encoding");
        }

        if (!output.canWrite()) {
            throw new ArgumentException("Stream does not support writing or already closed.");
        }

        this.stream = output;
        this.encoding = encoding;
        // Sixteen bytes covers every scratch use, the largest being the four bytes of writeInt.
        scratch = new byte[16];
    }

    /// Closes the underlying stream and releases the buffers of this writer.
    /// The writer may not be used after it is closed.
    ///
    /// <paramname="disposing">
    /// Not used.
    /// </param>
    private void releaseResources(boolean disposing) {
        // Only scratch and encoding are cleared; the stream field stays set, so getBaseStream
        // still returns the closed stream.
        ByteStream copyOfStream = this.stream;

        if (copyOfStream != null) {
            copyOfStream.close();
        }

        this.scratch = null;
        this.encoding = null;
        closed = true;
    }

    //	 Flushes the underlying stream of this writer.
    public void flush() {
        stream.flush();
    }

    /// Gets the underlying stream of the <see cref="BinaryWriter"/>.
    public ByteStream getBaseStream() {
        // Flushes first so that anything pending reaches the stream before the caller uses it
        // directly.
        this.flush();
        return stream;
    }

    /// Writes a string to this stream using the current encoding, prefixed with its length in bytes
    /// encoded as a 7-bit encoded integer.
    ///
    /// <paramname="value">
    /// The string to write.
    /// </param>
    ///
    /// <exception cref="ObjectDisposedException">
    /// The writer is closed.
    /// </exception>
    public void writeString(String value)
    {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }

        // Write the byte count as a 7-bit encoded integer.
        int length = encoding.getByteCount(value);

        while (true) {
            // Each pass emits the low seven bits and sets the high bit when more remain: for 300
            // bytes the first byte is 0x2C|0x80 = 0xAC, then more is 2 and the second byte is
            // 0x02, while a length of 0 yields the single byte 0x00.
            final int more = (length >> 7) & 0x1FFFFFF;
            byte b = (byte)(length & 0x7F);

            if (more != 0) {
                b &= 0xFF;

                b |= 0x80;
            }
            writeByte(b);
            if (more == 0) {
                break;
            }
            length = more;
        }

        // The buffer and chunkSize are computed once, from the encoding in use at the first string
        // write.
        if (buffer == null) {
            buffer = new byte[512];
            chunkSize = 512 / encoding.getMaxByteCount(1);
        }

        int ix = 0;
        int lengthLeft = value.length();
        while (lengthLeft > 0) {
            // Encodes at most chunkSize characters per pass into the start of buffer, so a
            // 300-character string with chunkSize 128 goes out as 128, 128 and 44 characters; an
            // empty string writes only the prefix.
            int actualChunkSize = (lengthLeft <= chunkSize) ? lengthLeft : chunkSize;
            // A surrogate pair is kept whole by moving its high half to the next pass.
            if (actualChunkSize < lengthLeft && actualChunkSize > 1
                    && Character.isHighSurrogate(value.charAt(ix + actualChunkSize - 1))) {
                actualChunkSize--;
            }

            // getBytes returns how many bytes it placed in buffer, and only that many are written.
            final int count = encoding.getBytes(value, ix, actualChunkSize, buffer, 0);

            stream.write(buffer, 0, count);
            ix += actualChunkSize;
            lengthLeft -= actualChunkSize;
        }
        return;
    }

    /// Closes the stream associated with this writer.
    public void close() {
        releaseResources(true);
    }

    public void writeDouble(double value) {
        // Double.doubleToLongBits maps every NaN to one canonical bit pattern before the eight
        // bytes are written.
        writeLong(Double.doubleToLongBits(value));
    }

    /// Writes the given GUID to this stream.
    ///
    /// <paramname="value">
    /// The GUID to write.
    /// </param>
    public void writeGuid(DecimalValue value) {
        // Each of the four ints from DecimalValue.toBits is split least significant byte first, giving
        // sixteen bytes in order, written from a fresh array rather than scratch.
        int[] bytes = DecimalValue.toBits(value);
        byte[] b = new byte[]{(byte) bytes[0], (byte) (bytes[0] >> 8), (byte) (bytes[0] >> 16), (byte) (bytes[0] >> 24),
                (byte) bytes[1], (byte) (bytes[1] >> 8), (byte) (bytes[1] >> 16), (byte) (bytes[1] >> 24), (byte) bytes[2],
                (byte) (bytes[2] >> 8), (byte) (bytes[2] >> 16), (byte) (bytes[2] >> 24), (byte) bytes[3], (byte) (bytes[3] >> 8),
                (byte) (bytes[3] >> 16), (byte) (bytes[3] >> 24)};

        stream.write(b, 0, 16);
    }

    public void writeULong(long value) {
        // The mask and the unsigned shift give the low and high 32 bits, so 0x0000000100000002 is
        // written as 02 00 00 00 01 00 00 00.
        writeIntFromLong(0xffffffffL & value);
        writeIntFromLong(value >>> 32);
    }

    //Summary:
    //Writes a byte to the current stream and advances the current position of the
    //stream by one byte.
    //
    //Parameters:
    //  value:
    //    The byte to write to the stream.
    public void writeByte(byte value) {
        scratch[0] = value;
        stream.write(scratch, 0, 1);
    }

    //Summary:
    //Writes a portion of an array of bytes to the current stream.
    //
    //Parameters:
    //  buffer:
    //    A byte array containing the data to write.
    //
    //  index:
    //    The starting point in buffer at which to begin writing.
    //
    //  count:
    //    The number of bytes to write.
    //
    //Exceptions:
    //  ArgumentNullException:
    //    buffer is null.
    //
    //  ObjectDisposedException:
    //    The writer is closed.
    public void writeBytesRange(byte[] buffer,int index,int count){
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }

        // index and count are passed to the stream without being checked here.
        stream.write(buffer, index, count);
    }

    //Summary:
    //Writes a character to the current stream using the current encoding.
    //
    //Parameters:
    //  ch:
    //    The character to write.
    //
    //Exceptions:
    //  ObjectDisposedException:
    //    The writer is closed.
    public void writeChar(char ch)
    {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }

        char[]charArray= new char[]{ch};
        // The number of bytes depends on the encoding, and no length prefix is written.
        byte[] bytes = encoding.getBytes(charArray,0,1);
        stream.write(bytes , 0, bytes.length);
    }

    //Summary:
    //Writes an array of bytes to the current stream.
    //
    //Parameters:
    //  buffer:
    //    A byte array containing the data to write.
    public void writeBytes(byte[] buffer)
    {
        stream.write(buffer, 0, buffer.length);
    }

    //Summary:
    //Writes a character array to the current stream using the current encoding.
    //
    //Parameters:
    //  chars:
    //    A character array containing the data to write.
    //
    //Exceptions:
    //  ArgumentNullException:
    //    chars is null.
    //
    //  ObjectDisposedException:
    //    The writer is closed.
    public void writeChars(char[]chars){
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        // Unlike writeString, the encoded bytes go out without a length prefix and in one piece
        // rather than in chunks.
        byte []bytes = encoding.getBytes(chars,0,chars.length);
        stream.write(bytes, 0, bytes.length);
    }

    //Summary:
    //Writes the low two bytes of the given integer to the current stream.
    //
    //Parameters:
    //  i:
    //    The value to write as a two-byte integer.
    public void writeInt16(int i){
        // The cast keeps the low 16 bits, so 0x12345 is written as 45 23.
        writeShort((short) i);
    }

    //Summary:
    //Writes a four-byte signed integer to the current stream and advances the
    //stream position by four bytes.
    //
    //Parameters:
    //value:
    //The four-byte signed integer to write.
    public void writeInt(int value)
    {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }
        // Least significant byte first: 0x01020304 becomes 04 03 02 01.
        scratch[0] = (byte)value;
        scratch[1] = (byte)(value >> 8);
        scratch[2] = (byte)(value >> 16);
        scratch[3] = (byte)(value >> 24);

        stream.write(scratch, 0, 4);
    }

    //Summary:
    //Writes a four-byte unsigned integer to the current stream and advances the
    //stream position by four bytes.
    //
    //Parameters:
    //value:
    //The four-byte unsigned integer to write.
    public void writeIntFromLong(long value) {
        // The narrowing cast keeps the low 32 bits, so 0xFFFFFFFFL is written as FF FF FF FF and
        // any higher bits are dropped.
        writeInt((int) value);
    }

    //Summary:
    //Writes a two-byte signed integer to the current stream and advances the stream
    //position by two bytes.
    //
    //Parameters:
    //value:
    //The two-byte signed integer to write.
    public void writeShort(short value) {
        // Little-endian like writeInt: 0x0102 becomes 02 01.
        scratch[0] = (byte)value;
        scratch[1] = (byte)(value >> 8);
        stream.write(scratch, 0, 2);
    }

    //Summary:
    //Writes a eight-byte signed integer to the current stream and advances the
    //stream position by eight bytes.
    //
    //Parameters:
    //  value:
    //    The eight-byte signed integer to write.
    public void writeLong(long value) {
        writeIntFromLong(0xffffffffL & value);
        // This signed shift and the unsigned one in writeULong write the same bytes, since
        // writeIntFromLong keeps only the low 32 bits.
        writeIntFromLong(value >> 32);
    }

    //Summary:
    //Writes a one-byte Boolean value to the current stream, with 0 representing
    //false and 1 representing true.
    //
    //Parameters:
    //value:
    //The Boolean value to write (0 or 1).
    public void writeBoolean(boolean value) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }
        // true is stored as 1 and false as 0 in a single byte.
        scratch[0] = (byte) (value ? 1 : 0);
        stream.write(scratch, 0, 1);
    }

    //Writes a four-byte floating-point value to the current stream and advances
    //the stream position by four bytes.
    //
    //Parameters:
    //  value:
    //    The four-byte floating-point value to write.
    public void writeFloat(float value){
        // Float.floatToIntBits maps every NaN to one canonical pattern, then the four bytes go out
        // through writeInt, including its closed check.
        writeInt(Float.floatToIntBits(value));
    }

    @Override
    public void dispose() {
        // Same effect as close: the stream is closed and the writer is marked closed.
        releaseResources(true);
    }


}
