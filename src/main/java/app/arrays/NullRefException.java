/*
 * NullPointerException subclass with a default message; the two-argument constructor attaches its
 * cause through initCause.
 */
package app.arrays;

public class NullRefException extends NullPointerException {
	public NullRefException() { super("Object reference not set to an instance of an object."); }
	
	public NullRefException(String message) {
		super(message);
	}
	
	public NullRefException(String message, Throwable cause) {
		super(message);
		super.initCause(cause);
	}
}
