/*
 * Exception for data in an invalid format, with a default message.
 */
package psd.error;

public class FormatException extends RuntimeFailureException {
	public FormatException() {
		super("One of the identified items was in an invalid format.");
	}

	public FormatException(String message) {
		super(message);
	}

	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
