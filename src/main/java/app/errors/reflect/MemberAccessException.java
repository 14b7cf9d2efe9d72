/*
 * Runtime failure for a member the caller may not read or write.
 */
package app.errors.reflect;

import psd.error.RuntimeFailureException;

public class MemberAccessException extends RuntimeFailureException
{

    public MemberAccessException(String message)
    {
        super(message);
    }
}
