/*
 * Configuration failure exception that always needs a message.
 */
package psd.error;

public class ConfigurationException extends RuntimeFailureException {
	public ConfigurationException(String message) {
		super(message);
	}
}
