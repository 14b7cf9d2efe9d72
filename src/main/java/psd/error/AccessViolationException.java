/*
 * Exception for invalid memory access, with a default message.
 */
package psd.error;

public class AccessViolationException extends RuntimeFailureException {
	public AccessViolationException() {
		super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
	}

	public AccessViolationException(String message) {
		super(message);
	}
}
