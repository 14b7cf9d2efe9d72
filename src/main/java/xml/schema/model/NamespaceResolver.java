/*
 * Shares one ExpandedName per prefix, local name and namespace URI among the nodes of a document,
 * and builds qualified names from a prefix and a local name. The name table interns the parts of
 * names that were not interned yet.
 */
package xml.schema.model;

import java.util.HashMap;

import app.arrays.StringHelper;

final class NamespaceResolver {
	private final StringTranslator nameTable;
	private final HashMap<ExpandedName, ExpandedName> names = new HashMap<ExpandedName, ExpandedName>();

	NamespaceResolver(StringTranslator nameTable) {
		this.nameTable = nameTable;
	}

	/** prefix:localName, or localName alone for an empty prefix. */
	public String qualify(String prefix, String localName) {
		if (prefix == null || prefix.length() == 0)
			return localName;
		return nameTable.translateName(StringHelper.concatStrings(prefix, ":", localName));
	}

	/**
	 * The shared name for the three parts. Unless interned is true the parts are first interned
	 * in the name table, as ExpandedName compares them by reference.
	 */
	public ExpandedName createExpandedName(String prefix, String localName, String namespaceUri, boolean interned) {
		if (!interned) {
			prefix = nameTable.translateName(prefix);
			localName = nameTable.translateName(localName);
			namespaceUri = nameTable.translateName(namespaceUri);
		}
		ExpandedName key = new ExpandedName(prefix, localName, namespaceUri);
		ExpandedName shared = names.get(key);
		if (shared == null) {
			names.put(key, key);
			shared = key;
		}
		return shared;
	}
}
