/*
 * Thrown when an object number is not valid for the cross-reference table at hand: a number that is
 * not positive, or an object that belongs to another table.
 */
package pdf.reader.xref;

import app.arrays.InvalidStateException;

public class InvalidObjectIdException extends InvalidStateException {
	public InvalidObjectIdException(String message) {
		super(message);
	}
}
