/*
 * Signals a missing argument, with the default text "Value cannot be null." and an optional
 * parameter name.
 */
package app.arrays;

public class NullArgumentException extends OutOfRangeException {
    public NullArgumentException()
    {
        super("Value cannot be null.");
    }

    public NullArgumentException(String paramName)
    {
        super("Value cannot be null.", paramName);
    }

    /**
     * Takes its arguments as (paramName, message) but passes them to the superclass as (message,
     * paramName).
     */
    public NullArgumentException(String paramName, String message)
    {
        super(message, paramName);
    }
}
