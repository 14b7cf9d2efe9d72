/*
 * An ElementList of NodeEntry tied to one document, which on construction installs a
 * NotImplementedArrayException wrapping itself as that document's changedListener.
 */
package xpath.expr;

import image.png.util.ElementList;

final class NodeMapOwner extends ElementList<XmlNodeListener> {
   private XmlDocumentImpl parent;

   NodeMapOwner(XmlDocumentImpl document) {
      this.parent = document;
      this.parent.changedListener = new NotImplementedArrayException(this);
   }
}
