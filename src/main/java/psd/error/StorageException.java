/*
 * Storage failure exception that always needs a message.
 */
package psd.error;

public class StorageException extends RuntimeFailureException {
	public StorageException(String message) {
		super(message);
	}
}
