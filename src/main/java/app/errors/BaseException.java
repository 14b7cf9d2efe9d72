/*
 * Unchecked base of the library's own failures (storage, cache, size, value, ...), built from a
 * message and optionally a wrapped cause.
 */
package app.errors;

import psd.error.SystemException;

public class BaseException extends SystemException {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

}
