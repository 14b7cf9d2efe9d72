/*
 * Argument exception for a null value, which includes the parameter name through
 * ArgumentException.
 */
package psd.error;

public class ArgumentNullException extends ArgumentException {
	public ArgumentNullException() {
		super("Value cannot be null.");
	}

	public ArgumentNullException(String paramName) {
		super("Value cannot be null.", paramName);
	}

	/**
	 * The order here is name first, then message, the reverse of ArgumentException's two-string
	 * constructor.
	 */
	public ArgumentNullException(String paramName, String message) {
		super(message, paramName);
	}
}
