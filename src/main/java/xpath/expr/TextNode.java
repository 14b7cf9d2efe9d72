/*
 * A text node built on TextNodeBase whose value, written output and clone all come from the stored
 * character data. It reports node type 3 and the name "#text" both as node name and local name,
 * and writeTo emits just the data through the writer.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

public class TextNode extends TextNodeBase {
   protected TextNode(String text, XmlDocumentImpl document) {
      super(text, document);
   }

   @Override
   public XmlNode cloneNode() {
      return super.cloneNode();
   }

   @Override
   public void writeContentTo(XmlWriter writer) {
   }

   @Override
   public void writeTo(XmlWriter writer) {
      writer.writeString(this.getData());
   }

   @Override
   public String getValue() {
      return this.getData();
   }

   @Override
   public void setValue(String value) {
      this.setData(value);
   }

   @Override
   public String getNodeName() {
      return "#text";
   }

   @Override
   public XmlNode cloneNode(boolean deep) {
      // The deep flag is not read; either way the result is a new node from the owner document
      // holding the same data.
      return this.getOwnerDocument().createTextNode(this.getData());
   }

   @Override
   public int getNodeType() {
      // 3 is the DOM TEXT_NODE code.
      return 3;
   }

   @Override
   public String getLocalName() {
      return "#text";
   }

   @Override
   final int getNodeKind() {
      // 4 is the XPath kind of a text node.
      return 4;
   }
}
