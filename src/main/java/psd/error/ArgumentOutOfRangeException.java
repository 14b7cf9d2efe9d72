/*
 * Argument exception for out-of-range values; it can hold the rejected value as well as the
 * parameter name.
 */
package psd.error;

import app.array2.StringUtils2;

public class ArgumentOutOfRangeException extends ArgumentException {
	/**
	 * Stays null unless the three-argument constructor is used; a null value adds nothing to the
	 * message.
	 */
	private Object actualValue;

	public ArgumentOutOfRangeException() {
		super("Specified argument was out of the range of valid values.");
	}

	public ArgumentOutOfRangeException(String paramName) {
		super("Specified argument was out of the range of valid values.", paramName);
	}

	/**
	 * The arguments are parameter name, value, then message, while the parent takes message first.
	 */
	public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
		super(message, paramName);
		this.actualValue = actualValue;
	}

	public ArgumentOutOfRangeException(String paramName, String message) {
		super(message, paramName);
	}

	public ArgumentOutOfRangeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The result stacks up to three lines: the base message, the parameter line from
	 * ArgumentException, then the actual-value line.
	 */
	public String getMessage() {
		if (this.actualValue == null) {
			return super.getMessage();
		} else {
			String actualValueMsg = StringUtils2.formatInvariant("Actual value was {0}.", new Object[]{this.actualValue});
			// If the inherited message is null, only the actual-value line is returned.
			return super.getMessage() == null ? actualValueMsg : super.getMessage() + "\n" + actualValueMsg;
		}
	}
}
