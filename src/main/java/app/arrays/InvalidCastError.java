/*
 * A ClassCastException with a fixed default message, so handlers that catch ClassCastException
 * also receive it.
 */
package app.arrays;

/**
Thrown when a cast is not valid.
*/
@SuppressWarnings("serial")
public class InvalidCastError extends ClassCastException
{
	/**
	Initializes a new instance of InvalidCastError.
	*/
	public InvalidCastError()
	{
		super ("Specified cast is not valid.");
	}

	/**
	Initializes a new instance of InvalidCastError with a specified error message.
	@param message A String that describes the error.
	*/
	public InvalidCastError(String message)
	{
		super (message);
	}
}
