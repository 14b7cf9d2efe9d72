/*
 * Application exception for reflection failures that carries only a caller-supplied message.
 */
package app.errors.reflect;

import psd.error.ApplicationException;

public class ReflectionException extends ApplicationException
{
    public ReflectionException(String message)
    {
        super(message);    
    }

}
