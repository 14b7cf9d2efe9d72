/*
 * Exception carrying only a message, which it hands to InvalidStateException's constructor.
 */
package net.jalvovia.cookie;

import app.arrays.InvalidStateException;

public class ResolverException extends InvalidStateException {

	public ResolverException(String message) {
		super(message);
	}

}
