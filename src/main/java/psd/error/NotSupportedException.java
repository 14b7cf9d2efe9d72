/*
 * Extends UnsupportedOperationException, with a default message.
 */
package psd.error;

public class NotSupportedException extends UnsupportedOperationException {
	public NotSupportedException() {
		super("Specified method is not supported.");
	}

	public NotSupportedException(String message) {
		super(message);
	}
}
