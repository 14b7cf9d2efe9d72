/*
 * An OverflowException with a default arithmetic-overflow message or a caller's message. TimeSpan
 * throws it.
 */
package app.arrays;

@SuppressWarnings("serial")
public class OverflowError extends OverflowException
{
	public OverflowError()
	{
		super ("Arithmetic operation resulted in an overflow.");
	}

	public OverflowError(String message)
	{
		super (message);
	}
}
