/*
 * Exception for input in an invalid format, extending SystemErrorException. All three constructors
 * pass straight to the superclass. The no-argument form supplies a fixed default message. The
 * others forward a caller's message and, optionally, the underlying cause, so the cause stays
 * available to whoever catches it.
 */
package app.arrays;

/**
 * A format of an identified item was invalid.
 */
public class InvalidFormatException extends SystemErrorException {

	/**
	 * Initializes a new instance of the <see cref="InvalidFormatException"/>
	 * class with default properties.
	 */
	public InvalidFormatException() {
		super("One of the identified items was in an invalid format.");
	}

	/**
	 * Initializes a new instance of the <see cref="InvalidFormatException"/>
	 * class with a specified exception <paramref name="message"/>.
	 *
	 * @param message
	 *            The exception message to display.
	 */
	public InvalidFormatException(String message) {
		super(message);
	}

	/**
	 * Initializes a new instance of the <see cref="InvalidFormatException"/>
	 * class with a specified exception <paramref name="message"/> and a
	 * reference to the inner exception that is the cause of the exception.
	 *
	 * @param message
	 *            The exception message to display.
	 * @param cause
	 *            The inner exception.
	 */
	public InvalidFormatException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
