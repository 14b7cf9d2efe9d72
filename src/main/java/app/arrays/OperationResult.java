/*
 * Holds either a result value or a RuntimeException that the caller stores. throwIfFailed rethrows
 * the stored exception itself unchanged, so callers call it first and read getResult only if it
 * returns normally.
 */
package app.arrays;

/**
Holds the result of an operation or the exception that made it fail.
*/
public abstract class OperationResult
{
	private Object result;
	private RuntimeException exception;

	/**
	Stores the exception that {@link #throwIfFailed()} rethrows.
	@param exception An instance of {@link RuntimeException} or its subclass.
	*/
	public void setException(RuntimeException exception)
	{
		this.exception = exception;
	}

	/**
	Stores the result value.
	@param result The result value.
	*/
	public final void setResult(Object result)
	{
		this.result = result;
	}

	/**
	Returns the stored result.
	@return The result of this operation or null if none was set.
	*/
	public Object getResult()
	{
		return result;
	}

	/**
	Throws the stored exception, if any.
	*/
	public void throwIfFailed()
	{
		// Passing null to setException clears a stored failure, after which this method returns
		// normally.
		if (exception != null)
			throw exception;
	}
}
