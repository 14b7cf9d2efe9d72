/*
 * Extends ClassCastException, so handlers for Java's cast failures also catch it.
 */
package psd.error;

public class InvalidCastException extends ClassCastException {
	public InvalidCastException() {
		super("Specified cast is not valid.");
	}

	public InvalidCastException(String message) {
		super(message);
	}
}
