/*
 * Exception for unimplemented operations, with a default message when none is given.
 */
package psd.error;

public class NotImplementedException extends RuntimeFailureException {
	public NotImplementedException() {
		super("The method or operation is not implemented");
	}

	public NotImplementedException(String message) {
		super(message);
	}

	public NotImplementedException(String message, Throwable cause) {
		super(message, cause);
	}
}
