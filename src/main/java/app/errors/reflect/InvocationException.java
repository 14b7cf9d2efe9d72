/*
 * Application exception that wraps an exception thrown by an invoked target. The one-argument form
 * supplies a standard message, and the other takes the caller's.
 */
package app.errors.reflect;

import psd.error.ApplicationException;

public class InvocationException extends ApplicationException
{
    public InvocationException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
    
    public InvocationException(Throwable innerException)
    {
        super("Exception has been thrown by the target of an invocation.", innerException);
    }
    
}
