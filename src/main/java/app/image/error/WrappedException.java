/*
 * Turns any Throwable into a SystemException subclass that carries a message together with the
 * original throwable.
 */
package app.image.error;

import psd.error.SystemException;

/**
 * The exception which wraps an exception thrown in the graphics module.
 */
public final class WrappedException extends SystemException {
	/**
	 * Initializes a new instance of the WrappedException class.
	 *
	 * @param errcode        An error code; it is not stored.
	 * @param message        The message that describes the error.
	 * @param innerException The wrapped exception.
	 */
	public WrappedException(int errcode, String message, Throwable innerException) {
		super(message, innerException);
	}

	/**
	 * Returns the wrapped exception representation of the inner exception.
	 *
	 * @param inner The inner exception that was thrown in the graphics primitive.
	 * @return The exception wrapper for the outer scope.
	 */
	public static WrappedException wrap(Throwable inner) {
		// Every throwable wrapped here gets code 0 and the fixed message "Unexpected exception",
		// and the original is passed on as the inner exception.
		WrappedException o = new WrappedException(0, "Unexpected exception", inner);
		return o;
	}

}
