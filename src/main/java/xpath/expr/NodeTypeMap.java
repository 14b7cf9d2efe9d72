/*
 * Registers the XML node type names with their numeric codes in the inherited flag map, from None
 * at 0 to XmlDeclaration at 17. The two classes go straight to the superclass.
 */
package xpath.expr;

import image.png.util.BitFlags;

final class NodeTypeMap extends BitFlags.MaskFlags {

    NodeTypeMap(Class value1, Class value2) {
        super(value1, value2);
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
        // Code 15 is the end-tag event that AttributeGroup.read checks for to stop reading
        // children.
        addEntry("EndElement", 15L);
        addEntry("EndEntity", 16L);
        addEntry("XmlDeclaration", 17L);
    }
}
