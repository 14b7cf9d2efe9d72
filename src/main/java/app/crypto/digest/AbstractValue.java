/*
 * Exception for a failed cryptographic operation: a key size the algorithm refuses, a key that
 * can't be changed in the current state, missing key parameters or an undecodable key.
 */
package app.crypto.digest;

import app.arrays.SystemException;

public class AbstractValue extends SystemException
{
    public AbstractValue(final String message)
    {
        super(message);
    }

    public AbstractValue(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
