/*
 * Base of the declarations of a document type: the document type model (root) that holds the
 * declaration, and where the declaration was written (base URI, line and column). Adding a
 * declaration to its table sets the root through setOwner.
 */
package xml.schema.model;

abstract class NodeBase {
	private ExecutionContext root;
	private String sourceUri;
	private int lineNumber;
	private int linePosition;

	public final ExecutionContext getRoot() {
		return root;
	}

	final void setOwner(ExecutionContext root) {
		this.root = root;
	}

	public final String getSourceUri() {
		return sourceUri;
	}

	public final int getLineNumber() {
		return lineNumber;
	}

	public final int getLinePosition() {
		return linePosition;
	}

	/** The error to throw for a declaration that makes the document not well-formed. */
	protected final SchemaException notWellFormedError(String message) {
		return new SchemaException(message, lineNumber, linePosition, null, sourceUri, null);
	}
}
