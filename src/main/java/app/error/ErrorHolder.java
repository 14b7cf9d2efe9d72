/*
 * Lets an object report the ErrorSource it is tied to.
 */
package app.error;

public interface ErrorHolder {
	public ErrorSource getSource();
}
