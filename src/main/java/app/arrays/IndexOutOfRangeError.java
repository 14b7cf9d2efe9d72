/*
 * A SystemErrorException for out-of-range indexes. It takes a default message, a caller's message,
 * or a message with a cause.
 */
package app.arrays;

@SuppressWarnings("serial")
public class IndexOutOfRangeError extends SystemErrorException
{
	public IndexOutOfRangeError()
	{
		super ("Index was outside the bounds of the array.");
	}

	public IndexOutOfRangeError(String s)
	{
		super (s);
	}

	public IndexOutOfRangeError(String s, Throwable ex)
	{
		super (s, ex);
	}
}
