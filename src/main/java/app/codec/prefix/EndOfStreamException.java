/*
 * Thrown while a segment header is read when the stream ends; SegmentReader stops reading
 * segments there.
 */
package app.codec.prefix;

final class EndOfStreamException extends RuntimeException {

    EndOfStreamException(String message) {
        super(message);
    }
}
