/*
 * An element declaration of a document type, as the content-model compiler looks it up by element
 * name: content ANY (isRoot) accepts any children, content EMPTY (isDescendant) none; otherwise the
 * element's content model decides.
 */
package xml.schema.model;

final class LookupEntry extends NodeBase {
	private final String name;
	private final boolean any;
	private final boolean empty;

	LookupEntry(String name, boolean any, boolean empty) {
		this.name = name;
		this.any = any;
		this.empty = empty;
	}

	public String getName() {
		return name;
	}

	/** Declared with content ANY. */
	public boolean isRoot() {
		return any;
	}

	/** Declared with content EMPTY. */
	public boolean isDescendant() {
		return empty;
	}
}
