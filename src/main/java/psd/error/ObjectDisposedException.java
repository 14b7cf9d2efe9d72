/*
 * Exception for use of a disposed object; its message may name the object.
 */
package psd.error;

import app.array2.StringUtils2;

public class ObjectDisposedException extends InvalidOperationException {
	private String objectName;

	private ObjectDisposedException() {
		// Passes a null name, so getMessage gives only the default message.
		this(null);
	}

	public ObjectDisposedException(String objectName) {
		this(objectName, "Cannot access a disposed object.");
	}

	public ObjectDisposedException(String objectName, String message) {
		super(message);
		this.objectName = objectName;
	}

	/**
	 * A non-empty object name adds a second line after the base message; a null or empty name
	 * leaves the message as it is.
	 */
	public String getMessage() {
		return this.objectName != null && this.objectName.length() > 0
				? super.getMessage() + "\n" + StringUtils2.formatInvariant("Object name: '{0}'.", new Object[]{this.objectName})
				: super.getMessage();
	}
}
