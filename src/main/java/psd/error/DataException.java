/*
 * Data failure exception that always needs a message.
 */
package psd.error;

public class DataException extends RuntimeFailureException {
	public DataException(String message) {
		super(message);
	}
}
