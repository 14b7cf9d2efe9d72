/*
 * Thrown when a record carries a type code that its converter does not know; the message names
 * the kind of record, such as "emfPlusBrush".
 */
package graphics.convert;

import app.core.CoreException;

public final class UnknownTypeException extends CoreException {

	public UnknownTypeException(String typeName) {
		super("Unknown " + typeName + " type.");
	}
}
