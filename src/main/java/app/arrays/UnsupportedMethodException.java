/*
 * Thrown when an object does not support the operation asked of it, e.g. writing to a read-only
 * collection or seeking in a stream that cannot seek.
 */
package app.arrays;

public class UnsupportedMethodException extends SystemErrorException {
    public UnsupportedMethodException() {
        super("Specified method is not supported.");
    }

    public UnsupportedMethodException(String message) {
        super(message);
    }
}
