/*
 * Text node that represents an XML comment. It writes its data through the writer's comment call
 * and uses the DOM comment node type 8.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

public class CommentNode extends TextNodeBase {

    /**
     * Initializes a new instance of the class.
     *
     * @param text                      Text value.
     * @param owner                   Parent document.
     */
    protected CommentNode(String text, XmlDocumentImpl owner){
        super(text, owner);
    }

    /**
     * A comment has no child content, so nothing is written here.
     */
    @Override
    public void writeContentTo(XmlWriter eventHandler){

    }

    @Override
    public void writeTo(XmlWriter eventHandler){
        eventHandler.visitComment(getData());
    }
    @Override
    public String getLocalName(){
        return "#comment";
    }

    @Override
    public XmlNode cloneNode(boolean deep){
        // The text and owner are copied whatever deep is, because a comment has no children to
        // clone.
        return new CommentNode(getValue(), getOwnerDocument());
    }


    @Override
    final int getNodeKind(){
        return 8;
    }

    /**
     * Gets a value which contains the corresponding DOM-interface identifier.
     */
    @Override
    public int getNodeType(){
        return 8;
    }

    /**
     * Gets the name of the node.
     */
    @Override
    public String getName(){
        return "#comment";
    }
}
