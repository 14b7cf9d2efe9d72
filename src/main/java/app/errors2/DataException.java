/*
 * Non-final data failure with a message and optional cause; SegmentException builds on it.
 */
package app.errors2;

import app.errors.BaseException;

public class DataException extends BaseException {

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}

}
