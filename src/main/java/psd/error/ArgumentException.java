/*
 * Invalid-argument exception that can carry the name of the offending parameter and adds it to the
 * message.
 */
package psd.error;

import app.array2.StringUtils2;

/**
 * The exception that is thrown when one of the arguments provided to a method is not valid.
 */
public class ArgumentException extends RuntimeFailureException {
	/**
	 * Null or empty when the message-only or cause constructors were used.
	 */
	private String paramName;

	public ArgumentException() {
		super("Value does not fall within the expected range.");
	}

	public ArgumentException(String message) {
		super(message);
	}

	public ArgumentException(String message, String paramName) {
		super(message);
		this.paramName = paramName;
	}

	public ArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The parameter line goes on a new line after the base message; with a null or empty name the
	 * base message is returned unchanged.
	 */
	public String getMessage() {
		return paramName != null && paramName.length() > 0
				? super.getMessage() + "\n" + StringUtils2.formatInvariant("Parameter name: {0}", paramName)
				: super.getMessage();
	}
}
