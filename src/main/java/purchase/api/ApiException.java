/*
 * Carries an int status code alongside the message passed to SystemException; the code is set at
 * construction and has no setter.
 */
package purchase.api;

import app.arrays.SystemException;

/**
 * API exception.
 * 
 */
public final class ApiException extends SystemException
{
    private int code;

    public final int getCode()
    {
        return code;
    }

    public ApiException(int code, String message)
    {
        super(message);
        this.code = code;
    }
}
