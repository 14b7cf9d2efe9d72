/*
 * Lets an object report the ErrorSource it is tied to.
 */
package app.error;

public interface ErrorHolder {
	public ErrorSource getSource();

	/** The errors collected so far, in the order they were added. */
	public java.util.List<Exception> getErrors();
}
