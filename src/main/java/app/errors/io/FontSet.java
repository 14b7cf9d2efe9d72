/*
 * Base runtime exception for I/O failures; the end-of-stream, missing-file and other I/O
 * exceptions here extend it, and its default message is generic.
 */
package app.errors.io;

import image.png.util.BitReader;
import psd.error.RuntimeFailureException;

@BitReader
public class FontSet extends RuntimeFailureException {
    public FontSet() {
        super("I/O error occurred.");
    }

    public FontSet(String message) {
        super(message);
    }

    public FontSet(String message, Throwable innerException) {
        super(message, innerException);
    }
}
