/*
 * Key failure carrying only a message; unlike most siblings here, it extends CoreException.
 */
package app.errors2;

import app.core.CoreException;

public final class KeyException extends CoreException {

	public KeyException(String message) {
		super(message);
	}

}
