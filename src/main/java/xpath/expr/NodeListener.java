/*
 * List of node event handlers that, when created, registers itself, wrapped in a JavaType, as the
 * owner document's changingListener.
 */
package xpath.expr;

import image.png.util.ElementList;

final class NodeListener extends ElementList<XmlNodeListener> {
    private XmlDocumentImpl owner;

    NodeListener(XmlDocumentImpl owner){
        this.owner = owner;

        this.owner.changingListener = new JavaType(this);
    }
}
