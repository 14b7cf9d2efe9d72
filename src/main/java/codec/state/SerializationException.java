/*
 * Signals a serialization failure; CodecImpl raises it for nodes that are not Element2 and
 * rethrows class-cast errors through the message constructor.
 */
package codec.state;

import app.arrays.SystemException;

public class SerializationException extends SystemException {

	public SerializationException() {
		super("Serialization error.");
	}

	public SerializationException(SystemException innerException) {
		super("", innerException);
	}

	public SerializationException(String message) {
		super(message);
	}
}
