/*
 * I/O exception for reads past the end of a stream, with a default or a custom message.
 */
package app.errors.io;

public class EndOfStreamException extends FontSet {
    public EndOfStreamException() {
        super("Attempted to read past the end of the stream.");
    }

    public EndOfStreamException(String message) {
        super(message);
    }

    public EndOfStreamException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
