/*
 * A SystemErrorException carrying only a message. getMessage returns the superclass message
 * unchanged.
 */
package app.arrays;

@SuppressWarnings("serial")
public class TooManyDimensionsException extends SystemErrorException
{
	public TooManyDimensionsException(String message)
	{
		super (message);
	}

	/**
	Gets the message for this error.
	@return Message string.
	*/
	@Override
	public String getMessage()
	{
		return super.getMessage();
	}
}
