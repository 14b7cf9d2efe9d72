/*
 * SystemErrorException whose no-argument form carries the fixed message "Ambiguous match found.".
 */
package app.reflect.member;

import app.arrays.SystemErrorException;

public class AmbiguousMatchException extends SystemErrorException
{
	public AmbiguousMatchException()
	{
		super("Ambiguous match found.");
	}

	public AmbiguousMatchException(String message)
	{
		super(message);
	}
}
