/*
 * The surroundings a fragment of XML is read in: the name table to intern names in, the namespace
 * bindings already in scope, and the inherited xml:lang value and xml:space mode.
 */
package xml.schema.model;

public final class ResolveOptions {
	private final StringTranslator nameTable;
	private final SystemException namespaces;
	private final String xmlLang;
	private final int xmlSpace;

	ResolveOptions(StringTranslator nameTable, SystemException namespaces, String xmlLang, int xmlSpace) {
		this.nameTable = nameTable;
		this.namespaces = namespaces;
		this.xmlLang = xmlLang;
		this.xmlSpace = xmlSpace;
	}

	StringTranslator getNameTable() {
		return nameTable;
	}

	SystemException getNamespaces() {
		return namespaces;
	}
}
