/*
 * Exception that carries only a message, passed unchanged to SystemException.
 */
package gif.encode.frame;

import psd.error.SystemException;

public final class LabelFrame extends SystemException
{
    public LabelFrame(String message)
    {
        super(message);
    }
}
