/*
 * File failure exception that always needs a message.
 */
package psd.error;

public class FileException extends RuntimeFailureException {
	public FileException(String message) {
		super(message);
	}
}
