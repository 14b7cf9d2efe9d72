/*
 * Storage failure carrying a message and, through the second constructor, an underlying cause.
 */
package app.errors2;

import app.errors.BaseException;

public final class StorageException extends BaseException {

	public StorageException(String message) {
		super(message);
	}

	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}

}
