/*
 * Unchecked base of the core I/O, key and timeout failures, built from a message and optionally a
 * wrapped cause.
 */
package app.core;

import psd.error.SystemException;

public class CoreException extends SystemException {

	public CoreException(String message) {
		super(message);
	}

	public CoreException(String message, Throwable cause) {
		super(message, cause);
	}

}
