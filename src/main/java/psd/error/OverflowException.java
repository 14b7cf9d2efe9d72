/*
 * Arithmetic overflow exception with a default message.
 */
package psd.error;

public class OverflowException extends ArithmeticFailureException {
	public OverflowException() {
		super("Arithmetic operation resulted in an overflow.");
	}

	public OverflowException(String message) {
		super(message);
	}
}
