/*
 * Shared parent of most failure exceptions here; both constructors set the same fixed hResult on
 * SystemException.
 */
package psd.error;

public class RuntimeFailureException extends SystemException {
	public RuntimeFailureException(String message) {
		super(message);
		super.setHResult(-2146233087);
	}

	public RuntimeFailureException(String message, Throwable cause) {
		super(message, cause);
		super.setHResult(-2146233087);
	}
}
