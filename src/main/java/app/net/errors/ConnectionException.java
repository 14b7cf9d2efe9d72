/*
 * Error type for connection failures, derived from SystemException and built from a message.
 */
package app.net.errors;

import psd.error.SystemException;

public class ConnectionException extends SystemException {
	// The message is not passed on to the base class.
	public ConnectionException(String message) {
	}
}
