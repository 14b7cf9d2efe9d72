/*
 * Application-level exception that extends SystemException directly, so no hResult is set.
 */
package psd.error;

public class ApplicationException extends SystemException {
	public ApplicationException() {
		super("ApplicationException");
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
