/*
 * ApplicationException carrying a caller's message; ReflectedConstructor throws it when the
 * argument count differs from the parameter count.
 */
package app.reflect.member;

import app.arrays.ApplicationException;

public class ParameterMismatchException extends ApplicationException
{
	public ParameterMismatchException(String s)
	{
		super(s);
	}

}
