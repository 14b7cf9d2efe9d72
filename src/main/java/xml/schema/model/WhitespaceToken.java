/*
 * Character-data node holding only whitespace, reported under the name #whitespace and written
 * through the visitor's writeWhitespace.
 */
package xml.schema.model;

public class WhitespaceToken extends NamedExpression {
    protected WhitespaceToken(String text, DocumentImpl doc) {
        super(text, doc);
    }

    @Override
    public NodeImpl copyNode(boolean deep) {
        // The deep flag is ignored: a copy always carries the same data and owner document.
        return new WhitespaceToken(getData(), getOwnerDocument());
    }

    @Override
    public NodeImpl cloneShallow() {
        return super.cloneShallow();
    }

    @Override
    int getXPathType() {
        return 6;
    }

    @Override
    public String getStringValue() {
        return "#whitespace";
    }

    @Override
    public String getName() {
        return "#whitespace";
    }

    @Override
    public String getNodeData() {
        return getData();
    }

    @Override
    public void setNodeValue(String value) {
        // Setting non-whitespace text throws OutOfRangeException and leaves the data unchanged;
        // the constructor does not perform this check.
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
        return 13;
    }


}
