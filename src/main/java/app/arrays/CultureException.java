/*
 * Exception that carries only a message, handed to SystemErrorException.
 */
package app.arrays;

public class CultureException extends SystemErrorException {
    public CultureException(String message) {
        super(message);
    }
}
