/*
 * Timeout failure under CoreException, carrying only a message.
 */
package app.errors2;

import app.core.CoreException;

public final class TimeoutException extends CoreException {

	public TimeoutException(String message) {
		super(message);
	}

}
