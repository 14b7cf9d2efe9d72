/*
 * Application exception for invoking an invalid target, with either a fixed default message or a
 * caller-supplied one.
 */
package app.errors.reflect;

import psd.error.ApplicationException;

public class InvalidTargetException extends ApplicationException
{
    public InvalidTargetException()
    {
        super("attempt to invoke an invalid target");    
    }
    
    public InvalidTargetException(String message)
    {
        super(message);
    }

}
