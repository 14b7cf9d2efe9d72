/*
 * Value failure carrying only a message, passed straight to BaseException.
 */
package app.errors2;

import app.errors.BaseException;

public final class ValueException extends BaseException {

	public ValueException(String message) {
		super(message);
	}

}
