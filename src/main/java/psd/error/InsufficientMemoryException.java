/*
 * An Error, not an Exception, through OutOfMemoryError, so catch (Exception) blocks do not catch
 * it.
 */
package psd.error;

public class InsufficientMemoryException extends OutOfMemoryError {
	public InsufficientMemoryException() {
		super("There was not enough memory to continue the execution of the program");
	}

	public InsufficientMemoryException(String message) {
		super(message);
	}
}
