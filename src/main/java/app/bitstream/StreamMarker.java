/*
 * Marks a stream that is a read-only window onto a part of another stream.
 */
package app.bitstream;

public interface StreamMarker {
}
