/*
 * Configuration failure carrying only a message, passed unchanged to BaseException.
 */
package app.errors2;

import app.errors.BaseException;

public final class ConfigException extends BaseException {

	public ConfigException(String message) {
		super(message);
	}

}
