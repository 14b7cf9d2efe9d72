/*
 * What a validation event handler receives: the schema exception and its severity (0 error,
 * 1 warning).
 */
package xpath.expr;

import xml.schema.model.SchemaException;

public final class ValidationEvent implements DispatchListener {

	private final SchemaException exception;

	private final int severity;

	ValidationEvent(SchemaException exception, int severity) {
		this.exception = exception;
		this.severity = severity;
	}

	public SchemaException getException() {
		return exception;
	}

	public String getMessage() {
		return exception.getMessage();
	}

	public int getSeverity() {
		return severity;
	}
}
