/*
 * Reads a schema document for the schema readers: it walks the nodes of an AbstractXmlStream and
 * gives them under the names the readers use (node type, namespace URI, local and qualified name,
 * value, source position). readNextElement moves to the next start or end element below the
 * current one; raiseInvalidElementError reports an element that is not allowed where it stands to
 * the handler and skips it. Several names stand for one move, as the readers call them.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public class SchemaReader {

    private final AbstractXmlStream reader;
    private final MapEntry handler;

    public SchemaReader(AbstractXmlStream reader, MapEntry handler) {
        this.reader = reader;
        this.handler = handler;
    }

    /** Node type of the current node (1 element, 2 attribute, 15 end element). */
    public int getNodeType() {
        return reader.getKind();
    }

    public String getNamespaceUri() {
        return reader.getNamespaceUri();
    }

    public String getNamespace() {
        return getNamespaceUri();
    }

    public String getLocalName() {
        return reader.getLocalName();
    }

    public String getPrefix() {
        return reader.getPrefix();
    }

    /** The qualified name of the current element or attribute. */
    public String getName() {
        return reader.getQualifiedName();
    }

    public String getAttributeName() {
        return getName();
    }

    public String getValue() {
        return reader.getValue();
    }

    public String getAttributeValue() {
        return getValue();
    }

    public String getSourceUri() {
        return reader.getBaseUri();
    }

    public String getBaseUri() {
        return getSourceUri();
    }

    public int getLineNumber() {
        return reader instanceof Measurable ? ((Measurable) reader).getSize() : 0;
    }

    public int getLine() {
        return getLineNumber();
    }

    public int getLinePosition() {
        return reader instanceof Measurable ? ((Measurable) reader).getLength() : 0;
    }

    public int getColumn() {
        return getLinePosition();
    }

    public int getColumnNumber() {
        return getLinePosition();
    }

    /** The namespace URI bound to prefix where the reader stands, or null when none is. */
    public String lookupNamespace(String prefix) {
        return reader.lookupNamespace(prefix);
    }

    public boolean isEmptyElement() {
        return reader.isEmptyElement();
    }

    /** Moves from an attribute back to its element; false when already on the element. */
    public boolean moveToElement() {
        return reader.moveToElement();
    }

    /** Moves to the first attribute from the element, else to the next attribute. */
    public boolean moveToNextAttribute() {
        return reader.moveToNextAttribute();
    }

    public boolean hasNextAttribute() {
        return moveToNextAttribute();
    }

    /**
     * Moves back to the element from an attribute and past nodes that are no content (processing
     * instructions, comments, whitespace, the document type), and returns the node type reached.
     */
    public int moveToContent() {
        moveToElement();
        do {
            switch (reader.getKind()) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 15:
            case 16:
                return reader.getKind();
            default:
                break;
            }
        } while (reader.moveNextNode());
        return reader.getKind();
    }

    /**
     * Reads on to the next start or end element; false at the end of the document.
     */
    public boolean readNextElement() {
        moveToElement();
        while (reader.moveNextNode()) {
            if (reader.getKind() == 1 || reader.getKind() == 15) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNextChild() {
        return readNextElement();
    }

    public boolean read() {
        return readNextElement();
    }

    public boolean moveNext() {
        return readNextElement();
    }

    public boolean hasNext() {
        return readNextElement();
    }

    /**
     * Reports the current element as not allowed in its context, with its position, and skips it.
     */
    public void raiseInvalidElementError() {
        String message = StringHelper.concatStrings("Element ", getName(), " is invalid in this context.\n");
        if (reader instanceof Measurable && ((Measurable) reader).isEmpty()) {
            message = StringHelper.concatStrings(message, "The error occured on (", String.valueOf(getLineNumber()), ",",
                    String.valueOf(getLinePosition()), ")");
        }
        XmlNode.buildNode(handler, message, null);
        skipToEnd();
    }

    public void rejectElement() {
        raiseInvalidElementError();
    }

    public void skipUnexpectedElement() {
        raiseInvalidElementError();
    }

    public void handleUnexpectedElement() {
        raiseInvalidElementError();
    }

    public void skipNode() {
        raiseInvalidElementError();
    }

    public void next() {
        raiseInvalidElementError();
    }

    /**
     * The markup of the current node, an element with its attributes and content, as text; the
     * reader moves past it.
     */
    public String readOuterXml() {
        return reader.stringValue();
    }

    /** Moves to the end of the current element, so the next read goes past it. */
    public void skipToEnd() {
        moveToElement();
        if (reader.getKind() != 1 || reader.isEmptyElement()) {
            return;
        }
        int depth = reader.getDepth();
        while (reader.moveNextNode()) {
            if (reader.getDepth() == depth) {
                break;
            }
        }
    }

    /** Skips the current node, with the whole subtree of an element. */
    public void skip() {
        reader.skipContent();
    }

    public void skipElement() {
        skip();
    }
}
