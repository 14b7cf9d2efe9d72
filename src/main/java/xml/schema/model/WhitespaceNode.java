/*
 * Character-data node holding only whitespace that is significant to the document, reported under
 * the name #significant-whitespace and written through the writer's writeWhitespace.
 */
package xml.schema.model;

public class WhitespaceNode extends NamedExpression {
    protected WhitespaceNode(String text, DocumentImpl doc) {
        super(text, doc);
    }

    @Override
    public NodeImpl copyNode(boolean deep) {
        return new WhitespaceNode(getData(), getOwnerDocument());
    }

    @Override
    int getXPathType() {
        return 5;
    }

    @Override
    public String getStringValue() {
        return "#significant-whitespace";
    }

    @Override
    public String getName() {
        return "#significant-whitespace";
    }

    /** Only whitespace may be set; anything else throws and leaves the data unchanged. */
    @Override
    public void setNodeValue(String value) {
        if (!CharStringSource.isWhitespace(value)) {
            throw new app.arrays.OutOfRangeException("Invalid whitespace characters.");
        }
        setName(value);
    }

    @Override
    public void acceptVisitor(XmlWriter visitor) {
        visitor.writeWhitespace(getData());
    }

    @Override
    public int getNodeType() {
        return 14;
    }
}
