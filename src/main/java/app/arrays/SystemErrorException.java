/*
 * Exception whose every constructor sets the same error code, -2146233087, after the superclass
 * constructor; "System error." is the default message.
 */
package app.arrays;

public class SystemErrorException extends SystemException
{
	public SystemErrorException()
	{
		super("System error.");
		super.setErrorCode(-2146233087);
	}
	
	public SystemErrorException(final String message)
	{
		super(message);
		super.setErrorCode(-2146233087);
	}
	
	public SystemErrorException(final String message, final Throwable inner)
	{
		super(message, inner);
		super.setErrorCode(-2146233087);
	}
}
