/*
 * Decodes text from an AsyncStream through a CodePage decoder, reading 1024-byte chunks into a
 * char buffer that peek, read and readToEnd consume. fillCharBuffer is the only place new input
 * enters. Each reader method first checks for disposal, then refills when charPosition has reached
 * charCount, and then takes characters from charBuffer. dispose clears source along with the
 * buffers, so every later call fails its null-source check.
 */
package xml.schema.model;

class StreamTextReader extends BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FontParseError {
    private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream source;
    private byte[] byteBuffer;
    private int byteBufferLength;
    private app.arrays.encoding.ByteDecoder charDecoder;
    private app.arrays.encoding.CodePage encodingSource;
    private char[] charBuffer;
    private int charPosition;
    private int charCount;
    /**
     * Set when the last chunk read was shorter than byteBufferLength; only peek consults it, to
     * avoid another stream read once the buffered chars are used up.
     */
    private boolean endOfInput;

    public StreamTextReader(BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream stream,
                            app.arrays.encoding.CodePage encodingSource) {
        this.source = stream;
        byteBufferLength = 1024;
        byteBuffer = new byte[byteBufferLength];
        this.encodingSource = encodingSource;
        charDecoder = encodingSource.getDecoder();
        // Sized from the maximum character count for a full byte chunk, so one decodeLoop call on
        // any chunk fits from index 0.
        charBuffer = new char[this.encodingSource.getMaxCharCount(byteBufferLength)];
        charCount = charPosition = 0;
    }

    /**
     * Discards any buffered chars and refills from the stream, returning the decoded count, or 0
     * when the stream returns no bytes. A chunk that decodes to no characters makes it read again.
     * For example, a 300-byte read sets endOfInput, while a full 1024-byte read clears it.
     */
    private int fillCharBuffer() {
        int record = 0;
        charCount = charPosition = 0;
        do {
            // fill buffer
            int bytesRead = source.read(byteBuffer, 0, byteBufferLength);
            if (bytesRead == 0)
                return 0;
            endOfInput = bytesRead < byteBufferLength;
            // decode bytes into chars
            record += charDecoder.decodeLoop(byteBuffer, 0, bytesRead, charBuffer, 0);
            charCount = record;
        }
        while (record == 0);
        return record;
    }

    @Override
    public int peek() {
        if (source == null)
            throw new app.arrays.ObjectDisposedException("StreamReader",
                "Cannot read from a closed StreamReader");
        // fill buffer if necessary
        if ((charPosition >= charCount) &&
                (endOfInput || (fillCharBuffer() == 0)))
            return -1;
        // look at the next char without consuming it
        return charBuffer[charPosition];
    }

    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            if (source != null) source.closeStream();
        }
        // free buffers
        byteBuffer = null;
        charBuffer = null;
        // free other resources
        encodingSource = null;
        charDecoder = null;
        source = null;
        // call super
        super.dispose(disposing);
    }

    @Override
    public int read(char[] buffer, int index, int count) {
        if (source == null)
            throw new app.arrays.ObjectDisposedException("StreamReader",
                "Cannot read from a closed StreamReader");
        // check arguments
        if (buffer == null)
            throw new app.arrays.NullArgumentException("dest_buffer");
        if (index < 0)
            throw new app.arrays.ArgumentOutOfRangeException("index", "< 0");
        if (count < 0)
            throw new app.arrays.ArgumentOutOfRangeException("count", "< 0");
        if (index > buffer.length - count)
            throw new app.arrays.OutOfRangeException("index + count > dest_buffer.Length");
        // fill buffer if necessary
        if ((charPosition >= charCount) && (fillCharBuffer() == 0))
            return 0;
        // get count chars
        int charsRead = 0;
        // Copies only what is already buffered, so a call can return fewer than count chars even
        // when more input remains; callers loop until 0.
        int charsToRead = Math.min(charCount - charPosition, count);
        app.arrays.SystemArray.copy(app.arrays.SystemArray.wrapVector(charBuffer),
            charPosition, app.arrays.SystemArray.wrapVector(buffer), index, charsToRead);
        charPosition += charsToRead;
        charsRead += charsToRead;
        return charsRead;
    }

    @Override
    public int read() {
        if (source == null)
            throw new app.arrays.ObjectDisposedException("StreamReader",
                "Cannot read from a closed StreamReader");
        // fill buffer if necessary
        if ((charPosition >= charCount) && (fillCharBuffer() == 0))
            return -1;
        // get next char
        return charBuffer[charPosition++];
    }

    public final app.arrays.encoding.CodePage getEncodingSource() {
        return encodingSource;
    }

    /**
     * Reads all characters from the current position to the end of the text reader and
     * returns them as one string.
     */
    @Override
    public String readToEnd() {
        if (source == null)
            throw new app.arrays.ObjectDisposedException("StreamReader",
                "Cannot read from a closed StreamReader");
        app.arrays.encoding.TextBuffer result = new app.arrays.encoding.TextBuffer();
        char[] buffer = new char[charBuffer.length];
        int count;
        // A return of 0 from read marks the end of input and ends the loop.
        while ((count = read(buffer, 0, buffer.length)) != 0) {
            result.appendCharRange(buffer, 0, count);
        }
        return result.toString();
    }
}
