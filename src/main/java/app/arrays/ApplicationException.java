/*
 * A SystemException subtype for application-level errors; the no-argument form uses the class name
 * as its message.
 */
package app.arrays;

/**
 * An application-level exception.
 *
 */
public class ApplicationException extends SystemException {
    public ApplicationException() {
        super("ApplicationException");
    }

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable t) {
        super(message, t);
    }
}
