/*
 * An ArithmeticException subtype for arithmetic overflow, built from a message only.
 */
package app.arrays;

/**
 * An arithmetic exception signalling an overflow.
 */
public class OverflowException extends ArithmeticException {
    public OverflowException(String message) {
        super(message);
    }
}
