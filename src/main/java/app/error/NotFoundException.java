/*
 * Resource failure raised when a named resource does not exist; it requires a message.
 */
package app.error;

import psd.error.ResourceException;

public class NotFoundException extends ResourceException {
	public NotFoundException(String message) {
		super(message);
	}
}
