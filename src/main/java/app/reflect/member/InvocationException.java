/*
 * Wraps an exception raised by an invoked target under a fixed message.
 */
package app.reflect.member;

import app.arrays.ApplicationException;

public class InvocationException extends ApplicationException
{
	public InvocationException(Throwable cause) {
		super("Exception has been thrown by the target of an invocation.", cause);
	}
}
