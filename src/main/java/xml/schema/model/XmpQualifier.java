/*
 * Attribute node (node type 2): a prefix, a local name and a namespace URI, with its value held as
 * text and entity-reference children. It has no parent; the element that holds it is its owner,
 * set by the element's attribute collection. defaulted marks a value that came from the document
 * type, and specified is false only for such values that were never set.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public class XmpQualifier extends NodeImpl implements ParentNode {
	private final String prefix;
	private final String localName;
	private final String namespaceUri;
	private ChildNode lastChild;
	boolean defaulted;
	boolean specified;

	XmpQualifier(String prefix, String localName, String namespaceUri, DocumentImpl doc, boolean defaulted, boolean specified) {
		super(doc);
		this.prefix = prefix == null ? StringHelper.EMPTY : prefix;
		this.localName = localName;
		this.namespaceUri = namespaceUri == null ? StringHelper.EMPTY : namespaceUri;
		this.defaulted = defaulted;
		this.specified = specified;
	}

	@Override
	public ChildNode lastChildNode() {
		return lastChild;
	}

	@Override
	public void setLastChildNode(ChildNode node) {
		lastChild = node;
	}

	@Override
	public int getNodeType() {
		return 2;
	}

	/** Namespace declarations are namespace nodes to XPath, other attributes attribute nodes. */
	@Override
	int getXPathType() {
		return "http://www.w3.org/2000/xmlns/".equals(namespaceUri) ? 3 : 2;
	}

	/** The qualified name: prefix:local, or the local name alone without a prefix. */
	@Override
	public String getName() {
		return prefix.length() == 0 ? localName : StringHelper.concatStrings(prefix, ":", localName);
	}

	@Override
	public String getLocalName() {
		return localName;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public String getNamespaceUri() {
		return namespaceUri;
	}

	public String getNamespace() {
		return namespaceUri;
	}

	/** Attributes stand outside the child tree, so they report no parent. */
	@Override
	public NodeImpl getParentNode() {
		return null;
	}

	public ElementNode getOwnerElement() {
		return getParentElement();
	}

	public boolean isSpecified() {
		return specified;
	}

	/** The text of all value children joined. */
	public String getValue() {
		return getTextContent();
	}

	/** Replaces the value children with one text node; the attribute then counts as specified. */
	public void setValue(String value) {
		NodeImpl child = getFirstChild();
		while (child != null) {
			NodeImpl next = child.getNextSibling();
			removeChild(child);
			child = next;
		}
		insertChildNoCheck(getOwnerDocument().createTextNode(value), false);
		specified = true;
	}

	@Override
	public String getNodeData() {
		return getValue();
	}

	@Override
	public void setNodeValue(String newValue) {
		setValue(newValue);
	}

	/** The value children are copied whatever deep is, as they are part of the attribute. */
	@Override
	public NodeImpl copyNode(boolean deep) {
		XmpQualifier copy = getOwnerDocument().createAttributeInternal(prefix, localName, namespaceUri);
		for (NodeImpl child = getFirstChild(); child != null; child = child.getNextSibling())
			copy.insertChildNoCheck(child.copyNode(true), false);
		return copy;
	}

	@Override
	public void acceptVisitor(XmlWriter writer) {
		writer.writeStartAttribute(prefix, localName, namespaceUri);
		for (NodeImpl child = getFirstChild(); child != null; child = child.getNextSibling())
			child.acceptVisitor(writer);
		writer.writeEndAttribute();
	}
}
