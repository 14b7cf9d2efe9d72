/*
 * Exception for an operation that the object's current state does not allow, with a default
 * message.
 */
package psd.error;

public class InvalidOperationException extends RuntimeFailureException {
	public InvalidOperationException() {
		super("Operation is not valid due to the current state of the object.");
	}

	public InvalidOperationException(String message) {
		super(message);
	}

	public InvalidOperationException(String message, Throwable cause) {
		super(message, cause);
	}
}
