/*
 * Extends ArithmeticException rather than SystemException, so it has no hResult or inner-exception
 * accessor.
 */
package psd.error;

public class ArithmeticFailureException extends ArithmeticException {
	public ArithmeticFailureException(String message) {
		super(message);
	}
}
