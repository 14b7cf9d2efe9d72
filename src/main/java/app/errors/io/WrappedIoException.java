/*
 * I/O exception that carries a checked IOException, or another cause, on to callers that only
 * handle runtime exceptions, with the cause's message.
 */
package app.errors.io;

public class WrappedIoException extends FontSet {
    public WrappedIoException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
