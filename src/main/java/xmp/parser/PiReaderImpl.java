/*
 * Pulls one pseudo-attribute out of a processing instruction's data. It reparses that data through
 * the owner document's reader and queries the resulting element.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import psd.error.InvalidOperationException;
import xml.schema.model.XPathParseException;
import app.array2.StringUtils2;
import xml.schema.model.ElementNode;
import xml.schema.model.NamedValueNode;
import xml.schema.model.XmlStreamReader;

public class PiReaderImpl implements PiReader {
    
    @Override
    public boolean readPiAttribute(final NamedValueNode processingInstruction, final String attributeName, final String[] attributeValue) {
        if (processingInstruction == null) {
            throw new ArgumentNullException("processingInstruction");
        }

        // The owner document supplies the node reader used below, so a detached instruction is
        // rejected before any parsing.
        if (processingInstruction.getOwnerDocument() == null) {
            throw new InvalidOperationException("OwnerDocument is null");
        }

        if (StringUtils2.isNullOrEmpty(attributeName)) {
            throw new ArgumentNullException("attributeName");
        }

        // Clearing the slot first means every path that returns false without a parsed element
        // leaves null behind. The array must have at least one element.
        attributeValue[0] = null;

        try {
            // the PI data is read as the attributes of a stand-in element
            final XmlStreamReader reader = new XmlStreamReader(StringUtils2.concat("<pi ", processingInstruction.getValue(), "/>"), 9, null);
            final ElementNode node = (ElementNode) processingInstruction.getOwnerDocument().readNextNode(reader);
            if (node != null) {
                attributeValue[0] = node.getAttribute(attributeName);
                // The slot is filled even when the attribute is absent, so only the boolean tells
                // presence. For data begin="x" id="abc", looking up "id" yields "abc" and true,
                // while "end" yields false.
                return node.hasAttribute(attributeName);
            }
        } catch (final XPathParseException xmlConfigurationFailure) {
            // malformed PI data counts as a missing attribute
        }

        return false;
    }
}
