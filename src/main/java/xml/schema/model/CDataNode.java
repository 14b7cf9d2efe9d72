/*
 * CDATA section node: it reports a fixed name and string value, hands its data to visitCData and
 * copies itself from getData into the same owner document.
 */
package xml.schema.model;

public class CDataNode extends NamedExpression {

    protected CDataNode(String value, DocumentImpl addr) {
        super(value, addr);
    }

    @Override
    public int getNodeType() {
        return 4;
    }

    @Override
    public String getName() {
        return "#cdata-section";
    }

    @Override
    public String getStringValue() {
        return "#cdata-section";
    }

    @Override
    public void acceptVisitor(XmlWriter v) {
        v.visitCData(getData());
    }

    @Override
    public NodeImpl copyNode(boolean deep) {
        // Ignores deep; the copy holds only the character data.
        return new CDataNode(getData(), getOwnerDocument());
    }

    @Override
    public NodeImpl getParentNode() {
        return (super.getParentNode());
    }

}
