/*
 * Null-dereference exception that extends NullPointerException, so existing NullPointerException
 * handlers still catch it, and it supplies a default message.
 */
package psd.error;

/**
 * The exception that is thrown when there is an attempt to dereference a null object reference.
 */
public class NullReferenceException extends NullPointerException {
	/**
	 * Initializes a new instance of the NullReferenceException class with a system-supplied message that
	 * describes the error.
	 */
	public NullReferenceException() {
		super("Object reference not set to an instance of an object.");
	}

	/**
	 * Initializes a new instance of the NullReferenceException class with a specified error message.
	 *
	 * @param message The message that describes the error.
	 */
	public NullReferenceException(String message) {
		super(message);
	}

	/**
	 * Initializes a new instance of the NullReferenceException class with a specified error message and
	 * a reference to the inner exception that is the cause of this exception.
	 *
	 * @param message The error message string.
	 * @param cause   The inner exception reference.
	 */
	public NullReferenceException(String message, Throwable cause) {
		super(message);
		// NullPointerException has no message-and-cause constructor, so the cause is attached
		// afterwards with initCause, which accepts only one cause per instance.
		super.initCause(cause);
	}
}
