/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package app.codec.inflate;

public class InflateException
    extends RuntimeException
{
    public InflateException(String message)
    {
        super(message);
    }
}
