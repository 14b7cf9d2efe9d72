/*
 * A SystemErrorException for invalid arguments, built from a message only.
 */
package app.arrays;

/**
 * An argument passed was invalid.
 *
 */
public class InvalidArgumentException extends SystemErrorException {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
