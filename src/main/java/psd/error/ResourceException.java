/*
 * File exception for resource failures; it requires a message.
 */
package psd.error;

public class ResourceException extends FileException {
	public ResourceException(String message) {
		super(message);
	}
}
