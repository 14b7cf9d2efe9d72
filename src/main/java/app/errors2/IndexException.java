/*
 * Index failure carrying only a message, passed unchanged to BaseException.
 */
package app.errors2;

import app.errors.BaseException;

public final class IndexException extends BaseException {

	public IndexException(String message) {
		super(message);
	}

}
