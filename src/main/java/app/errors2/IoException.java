/*
 * I/O failure under CoreException, built from a message and optionally a wrapped cause.
 */
package app.errors2;

import app.core.CoreException;

public final class IoException extends CoreException {

	public IoException(String message) {
		super(message);
	}

	public IoException(String message, Throwable cause) {
		super(message, cause);
	}

}
