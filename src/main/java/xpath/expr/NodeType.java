/*
 * The node types a document tree and its readers report through getNodeType and getEventType,
 * registered with BitFlags once, when the class initializes, so that an error can name a type.
 */
package xpath.expr;

import image.png.util.BitFlags;

final class NodeType extends BitFlags
{
	static
	{
		BitFlags.register(new NodeTypeValues(NodeType.class, Integer.class));
	}

	private static final class NodeTypeValues extends BitFlags.SingleBitFlags
	{
		NodeTypeValues(Class valueType, Class numberType)
		{
			super(valueType, numberType);
			addEntry("None", 0L);
			addEntry("Element", 1L);
			addEntry("Attribute", 2L);
			addEntry("Text", 3L);
			addEntry("CDATA", 4L);
			addEntry("EntityReference", 5L);
			addEntry("Entity", 6L);
			addEntry("ProcessingInstruction", 7L);
			addEntry("Comment", 8L);
			addEntry("Document", 9L);
			addEntry("DocumentType", 10L);
			addEntry("DocumentFragment", 11L);
			addEntry("Notation", 12L);
			addEntry("Whitespace", 13L);
			addEntry("SignificantWhitespace", 14L);
			addEntry("EndElement", 15L);
			addEntry("EndEntity", 16L);
			addEntry("XmlDeclaration", 17L);
		}
	}
}
