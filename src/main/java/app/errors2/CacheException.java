/*
 * Non-final base for cache failures, built from a message and optionally a wrapped cause.
 */
package app.errors2;

import app.errors.BaseException;

public class CacheException extends BaseException {

	public CacheException(String message) {
		super(message);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}

}
