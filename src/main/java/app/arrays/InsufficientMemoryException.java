/*
 * Subtype of OutOfMemoryError built from a message only, so it is an Error rather than an
 * Exception.
 */
package app.arrays;

public class InsufficientMemoryException extends OutOfMemoryError
{

    public InsufficientMemoryException(String message)
    {
        super(message);
    }
}
