/*
 * Size failure with a message; the second constructor ignores its int code.
 */
package app.errors2;

import app.errors.BaseException;

public final class SizeException extends BaseException {

	public SizeException(String message) {
		super(message);
	}

	public SizeException(String message, int code) {
		super(message);
	}

}
