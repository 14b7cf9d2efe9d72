/*
 * Exception that carries only a message, handed to SystemErrorException.
 */
package app.arrays;

public class AbstractValue extends SystemErrorException
{
    public AbstractValue(String message)
    {
        super(message);
    }
}
