/*
 * A notation declared by a document type. attach sets the document type model that holds it
 * when it is added to the notation table.
 */
package xml.schema.model;

final class Notation {
	private ExecutionContext root;

	final void attach(ExecutionContext root) {
		this.root = root;
	}
}
