/*
 * Wraps another ByteStream so that written or read bytes pass through a zlib compressor or
 * decompressor held in a ConstructorInfo core. It also offers one-shot compress and decompress of
 * whole arrays. Most stream operations first check the closed flag and throw
 * ObjectDisposedException once close or dispose has run, then forward to the core. Length, setting
 * the position and seeking always throw NotImplementedException. getPosition and canSeek skip the
 * closed check.
 */
package app.stream;

import app.array2.Disposable;
import app.array2.ObjectSink;
import pdf.writer.PagedByteStream;
import psd.error.NotImplementedException;
import psd.error.ObjectDisposedException;
import app.file.ByteStream;
import app.arrays.TypeUtil;

public class ZlibStream extends ByteStream implements Disposable {
    private ConstructorInfo core;
    private boolean closed;

    /**
     * Provides methods for compressing and decompressing streams using the ZLIB data format.
     *
     * @param stream      The stream to compress or decompress.
     * @param compression One of the enumeration values that indicates whether to compress
     *                    the data.
     */
    public ZlibStream(ByteStream stream, int compression) {
        // Both shorter constructors fall back to compression rate 6; this one also passes
        // leaveOpen as false.
        this(stream, compression, 6, false);
    }

    /**
     * Provides methods for compressing and decompressing streams using the ZLIB data format.
     *
     * @param stream          The stream to compress or decompress.
     * @param compression     One of the enumeration values that indicates whether to compress
     *                        the data.
     * @param compressionRate The compression rate to use.
     * @param leaveOpen       true to leave the stream open after disposing the ZlibStream
     *                        object; otherwise, false.
     */
    public ZlibStream(ByteStream stream, int compression, int compressionRate, boolean leaveOpen) {
        // Every constructor ends here, and this is the only place the core is created.
        this.core = new ConstructorInfo(stream, compression, compressionRate, 1950, leaveOpen);
    }

    /**
     * Provides methods for compressing and decompressing streams using the ZLIB data format.
     *
     * @param stream      The stream to compress or decompress.
     * @param compression One of the enumeration values that indicates whether to compress
     *                    the stream.
     * @param leaveOpen   true to leave the stream open after disposing the ZlibStream
     *                    object; otherwise, false.
     */
    public ZlibStream(ByteStream stream, int compression, boolean leaveOpen) {
        this(stream, compression, 6, leaveOpen);
    }

    /**
     * Runs its body once: the first call closes the core and sets closed, and later calls do
     * nothing.
     */
    private void closeCore(boolean disposing) {
        if (!this.closed) {
            if (this.core != null) {
                this.core.close();
            }

            // Set even when core is null, so later operations still report the stream as disposed.
            this.closed = true;
        }
    }

    /**
     * Decompresses a byte array.
     *
     * @param data A byte array to decompress.
     * @return An array of bytes containing the decompressed data.
     */
    public static byte[] decompress(byte[] data) {
        // Works on a whole array without building a ZlibStream instance; the class token is handed
        // to the core's static helper.
        return ConstructorInfo.inflate(data, TypeUtil.of(ZlibStream.class));
    }

    /**
     * Compresses a byte array.
     *
     * @param data A byte array to compress.
     * @return A byte array containing the compressed data.
     */
    public static byte[] compress(byte[] data) {
        // Like decompress, a one-shot static call through the core's helper, independent of any
        // open stream.
        return ConstructorInfo.deflate(data, TypeUtil.of(ZlibStream.class));
    }

    @Override
    public void setLength(long sizeOfFile) {
        throw new NotImplementedException();
    }

    @Override
    public void flush() {
        // After close, flush throws rather than silently doing nothing.
        if (this.closed)
            throw new ObjectDisposedException("ZlibStream");
        this.core.flush();
    }

    @Override
    public boolean canWrite() {
        if (this.closed)
            throw new ObjectDisposedException("ZlibStream");
        // Answers from the wrapped stream, not from the compressor state.
        return this.core.stream.canWrite();
    }

    /**
     * Unlike write, takes a PagedByteStream and hands it, with the offset and count, straight to
     * the core's process method.
     */
    public final void process(PagedByteStream buffer, int offset, int count) {
        if (this.closed)
            throw new ObjectDisposedException("ZlibStream");
        this.core.process(buffer, offset, count);
    }

    @Override
    public long getLength() {
        throw new NotImplementedException();
    }

    /**
     * Closes the stream.
     */
    @Override
    public void close() {
        // closeCore runs before ObjectSink.discard, so the core is shut first; a second close skips
        // closing because closed is already set.
        closeCore(true);
        ObjectSink.discard(this);
    }

    /**
     * Writes data to zlib stream.
     *
     * @param buffer The bytes to write.
     * @param offset The index of the first byte in buffer to write.
     * @param count  The number of bytes to write.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.closed)
            throw new ObjectDisposedException("ZlibStream");
        this.core.write(buffer, offset, count);
    }

    /**
     * Releases all resources used by the stream.
     */
    @Override
    public final void dispose() {
        // Same steps as close, so calling dispose after close does not close the core again.
        this.closeCore(true);
        ObjectSink.discard(this);
    }

    /**
     * Seeking is not supported.
     */
    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    @Override
    public boolean canSeek() {
        // Always false, consistent with seek, which throws.
        return false;
    }

    /**
     * Reads data from the zlib stream.
     *
     * @param data The buffer to read into.
     * @param off  The index in data at which to start storing bytes.
     * @param len  The maximum number of bytes to read.
     * @return Number of bytes that were read.
     */
    @Override
    public int readBytes(byte[] data, int off, int len) {
        if (this.closed)
            throw new ObjectDisposedException("ZlibStream");
        // Returns whatever count the core reports; the closed check comes first, so a read after
        // close throws instead of reaching a closed core.
        return this.core.readBytes(data, off, len);
    }

    /**
     * Gets the value of position: the total input for mode 0, the total output for mode 1.
     *
     * @return Value of position.
     */
    @Override
    public long getPosition() {
        ConstructorInfo core = this.core;
        // Any mode other than 0 or 1 gives 0; with no closed check, this can still be called after
        // close.
        if (core.mode == 0) {
            return core.engine.totalIn();
        } else if (core.mode == 1) {
            return core.engine.totalOut();
        }
        return 0;
    }

    /**
     * Gets a value indicating whether the current zlib stream supports reading.
     *
     * @return true if the stream supports reading; otherwise, false.
     */
    @Override
    public boolean canRead() {
        if (this.closed)
            throw new ObjectDisposedException("ZlibStream");
        // Like canWrite, reports the wrapped stream's capability.
        return this.core.stream.canRead();
    }

    @Override
    public void setPosition(long sizeOfFile) {
        throw new NotImplementedException();
    }
}
