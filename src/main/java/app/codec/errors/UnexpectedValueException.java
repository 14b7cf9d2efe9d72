/*
 * Raised when a value lies outside the cases the code handles, such as an unknown colour type in
 * a switch; the default message says so.
 */
package app.codec.errors;

public class UnexpectedValueException extends IllegalStateException {
	public UnexpectedValueException() {
		super("Unexpected value.");
	}
}
