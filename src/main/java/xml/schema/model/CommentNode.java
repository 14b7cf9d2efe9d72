/*
 * Comment node: it reports a fixed name and string value, hands its data to visitComment and
 * copies itself as a new comment in the same owner document.
 */
package xml.schema.model;

public class CommentNode extends NamedExpression {

    protected CommentNode(String text, DocumentImpl ownerDoc) {
        super(text, ownerDoc);
    }

    @Override
    public int getNodeType() {
        return 8;
    }

    @Override
    public String getName() {
        return "#comment";
    }

    @Override
    public String getStringValue() {
        return "#comment";
    }

    @Override
    int getXPathType() {
        return 8;
    }

    @Override
    public void acceptVisitor(XmlWriter v) {
        v.visitComment(getData());
    }

    @Override
    public NodeImpl copyNode(boolean deep) {
        // Ignores deep, because a comment has no children to copy.
        return new CommentNode(getLocalName(), getOwnerDocument());
    }
}
