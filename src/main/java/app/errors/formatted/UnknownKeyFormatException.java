/*
 * Runtime exception for key-format failures, built from a plain message, from a format string with
 * one argument, or from a message with a wrapped cause.
 */
package app.errors.formatted;

import app.array2.StringUtils2;
import image.png.util.BitReader;
import psd.error.RuntimeFailureException;

@BitReader
public class UnknownKeyFormatException extends RuntimeFailureException {
    public UnknownKeyFormatException(String message) {
        super(message);
    }

    public UnknownKeyFormatException(String format, String arg) {
        // The argument is put into the format by StringUtils2.formatInvariant before the text
        // reaches the base constructor.
        super(StringUtils2.formatInvariant(format, arg));
    }

    public UnknownKeyFormatException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
