/*
 * Exception whose no-argument form uses a fixed "not implemented" message and whose other form
 * takes the caller's message.
 */
package app.arrays;

public class NotImplementedException extends SystemErrorException {
    public NotImplementedException() {
        super("The method or operation is not implemented");
    }

    public NotImplementedException(String message) {
        super(message);
    }
}
