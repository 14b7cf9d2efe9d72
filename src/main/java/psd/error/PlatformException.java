/*
 * Platform failure exception whose getMessage returns the base message unchanged.
 */
package psd.error;

public class PlatformException extends RuntimeFailureException {
	public PlatformException(String message) {
		super(message);
	}

	public String getMessage() {
		return super.getMessage();
	}
}
