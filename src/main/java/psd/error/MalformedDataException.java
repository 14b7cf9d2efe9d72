/*
 * Format exception for malformed data; the no-argument form keeps FormatException's default
 * message.
 */
package psd.error;

public class MalformedDataException extends FormatException {
	public MalformedDataException() {
	}

	public MalformedDataException(String message) {
		super(message);
	}
}
