/*
 * Wraps a raw AsyncStream in an EncodingDetectingStream and reads it as text with the detected
 * encoding, falling back to EncodingDetectingStream.DEFAULT_ENCODING when none is reported. Range
 * errors from reading surface as XPathParseException.
 */
package xml.schema.model;

final class DecodingTextReader extends StreamTextReader {
    static {
        new XPathParseException("invalid data.");
    }

    /**
     * The stream the reader decodes from.
     */
    private EncodingDetectingStream
        state;

    /**
     * Constructs a DecodingTextReader instance.
     *
     * @param source the source stream.
     */
    public DecodingTextReader(BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream source) {
        this(new EncodingDetectingStream(source));
    }

    /**
     * Constructs a DecodingTextReader instance.
     *
     * @param decoder the wrapping stream; its detected encoding is used when present.
     */
    private DecodingTextReader(EncodingDetectingStream decoder) {
        // Detection is queried once here, before any text is read; a null result selects the
        // default encoding for the reader's whole life.
        super(decoder, (decoder.getDetectedEncoding() != null) ? decoder.getDetectedEncoding() : EncodingDetectingStream.DEFAULT_ENCODING);

        this.state = decoder;
    }

    /**
     * Closes the underlying stream.
     */
    @Override
    public final void close() {
        state.closeStream();
    }

    /**
     * Releases the resources used by the DecodingTextReader instance and, when disposing,
     * closes the underlying stream.
     *
     * @param disposing whether managed resources are released as well.
     */
    @Override
    protected final void dispose(boolean disposing) {
        // The base dispose clears its own source reference but not state, so closeInput can still
        // reach the wrapper afterwards.
        super.dispose(disposing);

        if (disposing)
            close();
    }

    /**
     * Reads a maximum of count characters from the underlying stream into
     * dest, beginning at index.
     *
     * @param dest  the destination char array.
     * @param index the index from which start the read.
     * @param count the number of chars to read.
     *
     * @return the number of characters read.
     */
    @Override
    public final int read(char[] dest, int index, int count) {
        try {
            // An OutOfRangeException from the base read, including its index + count bound check,
            // is rethrown as XPathParseException with the original as cause.
            return super.read(dest, index, count);
        } catch (app.arrays.OutOfRangeException e) {
            throw new XPathParseException("Invalid data", e);
        }
    }
}
