/*
 * The names of the XML node types, by the type numbers that getNodeType returns, for messages
 * that name a node type.
 */
package xml.schema.model;

import app.arrays.Adapter;

final class TypeBinding extends Adapter.EnumRegistry {
	TypeBinding(Class<?> enumClass, Class<?> baseClass) {
		super(enumClass, baseClass);
		add("None", 0);
		add("Element", 1);
		add("Attribute", 2);
		add("Text", 3);
		add("CDATA", 4);
		add("EntityReference", 5);
		add("Entity", 6);
		add("ProcessingInstruction", 7);
		add("Comment", 8);
		add("Document", 9);
		add("DocumentType", 10);
		add("DocumentFragment", 11);
		add("Notation", 12);
		add("Whitespace", 13);
		add("SignificantWhitespace", 14);
		add("EndElement", 15);
		add("EndEntity", 16);
		add("XmlDeclaration", 17);
	}
}
