/*
 * Thrown when an entry is put into a dictionary that is read only and not being loaded.
 */
package app.codec.number;

import app.arrays.InvalidStateException;

public class ReadOnlyException extends InvalidStateException {
	public ReadOnlyException(String message) {
		super(message);
	}
}
