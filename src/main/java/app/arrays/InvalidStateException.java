/*
 * A SystemErrorException for calls made while an object is in an unsuitable state; the no-argument
 * form supplies a standard message, and ObjectDisposedException builds on this class.
 */
package app.arrays;

/**
 * Thrown when an operation is not valid for the current state of an object.
 */
public class InvalidStateException extends SystemErrorException {
    public InvalidStateException() {
        super("Operation is not valid due to the current state of the object.");
    }

    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
