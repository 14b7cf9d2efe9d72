/*
 * Signals a read past the end of a stream; it is a StreamIoException with a default message.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

public class EndOfStreamException extends StreamIoException
{

	public EndOfStreamException()
	{
		super("Attempted to read past the end of the stream.");
	}

	public EndOfStreamException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
