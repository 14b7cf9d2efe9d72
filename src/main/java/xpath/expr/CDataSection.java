/*
 * Represents a CDATA text node: it has no children, reports a fixed name and node type 4, and
 * writes itself by passing its text to the visitor's CDATA callback.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

public class CDataSection extends TextNodeBase {
	protected CDataSection(String data, XmlDocumentImpl ownerDocument) {
		super(data, ownerDocument);
	}

	@Override
	public XmlNode getParentNode() {
		return super.getParentNode();
	}

	@Override
	public void visitChildren(XmlWriter visitor) {
		// Nothing to do.
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.visitCData(this.getNodeValue());
	}

	@Override
	public String getNodeName() {
		return "#cdata-section";
	}

	@Override
	public int getNodeType() {
		return 4;
	}

	@Override
	public String getLocalName() {
		return "#cdata-section";
	}

	@Override
	public XmlNode cloneNode(boolean deep) {
		// Only the text and owner document are copied, so deep and shallow clones come out the
		// same.
		return new CDataSection(getNodeValue(), getOwnerDocument());
	}
}
