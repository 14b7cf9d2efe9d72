/*
 * A text node built on Sound whose value, written output and clone all come from the stored
 * character data. It reports node type 3 and the name "#text" both as node name and local name,
 * and writeName emits just the data through the writer.
 */
package xpath.expr;

public class TextNode extends Sound {
   protected TextNode(String text, XmlDocumentImpl document) {
      super(text, document);
   }

   @Override
   public XmlNode cloneNode() {
      return super.cloneNode();
   }

   @Override
   public void writeTo(NodeWriter writer) {
   }

   @Override
   public void writeName(NodeWriter writer) {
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
   public XmlNode cloneDeep(boolean deep) {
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
   final int getCdataSectionType() {
      // 4 is the DOM CDATA_SECTION_NODE code.
      return 4;
   }
}
