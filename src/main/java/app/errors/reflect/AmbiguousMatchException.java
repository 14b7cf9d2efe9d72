/*
 * Runtime failure for a lookup that found more than one match. Without an argument it uses a fixed
 * message.
 */
package app.errors.reflect;

import psd.error.RuntimeFailureException;

public class AmbiguousMatchException extends RuntimeFailureException
{

    public AmbiguousMatchException()
    {
        super("Ambiguous match found.");
    }
    
    public AmbiguousMatchException(String message)
    {
        super(message);
    }
}
