/*
 * Overflow failure carrying only a message, passed unchanged to BaseException.
 */
package app.errors2;

import app.errors.BaseException;

public final class OverflowException extends BaseException {

	public OverflowException(String message) {
		super(message);
	}

}
