/*
 * Exception for an index outside array bounds, with a default message.
 */
package psd.error;

public class IndexOutOfRangeException extends RuntimeFailureException {
	public IndexOutOfRangeException() {
		super("Index was outside the bounds of the array.");
	}

	public IndexOutOfRangeException(String message) {
		super(message);
	}

	public IndexOutOfRangeException(String message, Throwable cause) {
		super(message, cause);
	}
}
