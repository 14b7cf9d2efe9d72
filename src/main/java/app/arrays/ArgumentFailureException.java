/*
 * Exception that passes its message unchanged to SystemErrorException.
 */
package app.arrays;

public class ArgumentFailureException extends SystemErrorException {
    public ArgumentFailureException(String message) {
        super(message);
    }
}
