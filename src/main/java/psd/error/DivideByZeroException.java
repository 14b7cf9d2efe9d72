/*
 * Division-by-zero exception, an ArithmeticException through its parent.
 */
package psd.error;

public class DivideByZeroException extends ArithmeticFailureException {
	public DivideByZeroException() {
		super("Attempted to divide by zero.");
	}
}
