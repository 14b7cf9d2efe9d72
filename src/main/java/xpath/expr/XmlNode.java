/*
 * Base of every node of the document tree. A node knows its owner document and its parent; a node
 * that holds children keeps only its last child (getLastNode, which the container classes
 * override), and the children form a ring through Parser.next, so the last child's next is the
 * first child. appendChild, insertNodeBefore and removeChild keep that ring and
 * the parent links, and tell the owner document before and after each change. A node writes itself
 * to an XmlWriter through writeTo and its children through writeContentTo.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import xml.schema.model.XmlWriter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

public abstract class XmlNode
{
	/**
	 * Null only for a document, which is its own owner.
	 */
	private XmlDocumentImpl ownerDocument;
	/**
	 * The node holding this one as a child; for an attribute it is the owner element, which
	 * getParentNode does not report.
	 */
	XmlNode parentNode;

	protected XmlNode(XmlDocumentImpl ownerDocument)
	{
		this.ownerDocument = ownerDocument;
	}

	public XmlDocumentImpl getOwnerDocument()
	{
		return this.ownerDocument;
	}

	public XmlDocumentImpl getDocument()
	{
		return this.getOwnerDocument();
	}

	/**
	 * The document that hears of changes: the node itself when it is a document.
	 */
	final XmlDocumentImpl getEventDocument()
	{
		if (this instanceof XmlDocumentImpl)
		{
			return (XmlDocumentImpl)this;
		}
		return this.getOwnerDocument();
	}

	public XmlNode getParentNode()
	{
		return this.parentNode;
	}

	public abstract int getNodeType();

	public abstract String getLocalName();

	/**
	 * The qualified name; nodes without a prefix answer their local name.
	 */
	public String getName()
	{
		return this.getLocalName();
	}

	public String getNodeName()
	{
		return this.getName();
	}

	public String getPrefix()
	{
		return StringUtils2.Empty;
	}

	public String getNamespaceURI()
	{
		return StringUtils2.Empty;
	}

	/**
	 * The location the node was read from: the parent's, up to the document's own.
	 */
	public String getDocumentUri()
	{
		XmlNode parent = this.getParentNode();
		return parent != null ? parent.getDocumentUri() : StringUtils2.Empty;
	}

	/**
	 * The language in scope (xml:lang): an element's own attribute, else the parent's.
	 */
	public String getXmlLang()
	{
		return this.getInheritedXmlLang();
	}

	String getInheritedXmlLang()
	{
		XmlNode parent = this.getParentNode();
		return parent != null ? parent.getXmlLang() : StringUtils2.Empty;
	}

	/**
	 * The white-space handling in scope (xml:space): 0 none, 1 default, 2 preserve.
	 */
	int getSpaceHandling()
	{
		XmlNode parent = this.getParentNode();
		return parent != null ? parent.getSpaceHandling() : 0;
	}

	/**
	 * A cursor for XPath over this node.
	 */
	public NodeCursor createCursor()
	{
		return XmlDocumentImpl.createCursor(this);
	}

	/**
	 * The nodes the XPath expression selects from this node, in the order it yields them, with
	 * prefixes resolved through namespaces.
	 */
	public NodeList2 selectNodes(String xpath, XPathContext namespaces)
	{
		NodeCursor cursor = this.createCursor();
		NodeIterator it = cursor.selectNodes(cursor.compileExpression(xpath), namespaces);
		ObjectList nodes = new ObjectList();
		while (it.moveNext())
			nodes.add(((ValueProvider)it.getCurrent()).getNodeValue());
		return new ArrayNodeList(nodes);
	}

	/**
	 * Only nodes that carry text have a value; the others answer null and refuse a new one.
	 */
	public String getValue()
	{
		return null;
	}

	public void setValue(String value)
	{
		throw new InvalidOperationException(StringUtils2.concatStrings("Node of type ", String.valueOf(this.getNodeType()), " does not have a value."));
	}

	public String getStringValue()
	{
		return this.getValue();
	}

	public void setStringValue(String value)
	{
		this.setValue(value);
	}

	/**
	 * The text of every text, CDATA and whitespace node below this one, in document order.
	 */
	public String getInnerText()
	{
		StringBuilder builder = new StringBuilder();
		this.appendChildValues(builder);
		return builder.toString();
	}

	public String getTextContent()
	{
		return this.getInnerText();
	}

	public String getTextValue()
	{
		return this.getInnerText();
	}

	private void appendChildValues(StringBuilder builder)
	{
		for (XmlNode node = this.getFirstChild(); node != null; node = node.getNextSibling())
		{
			switch (node.getNodeType())
			{
			case 3:
			case 4:
			case 13:
			case 14:
				builder.append(node.getValue());
				break;
			}
			node.appendChildValues(builder);
		}
	}

	/**
	 * A node is read-only when it lies inside an entity or entity reference; an attribute is
	 * judged by its owner element.
	 */
	public boolean isReadOnly()
	{
		XmlNode node = this;
		do
		{
			switch (node.getNodeType())
			{
			case 5:
			case 6:
				return true;
			case 2:
				node = node.parentNode;
				break;
			default:
				node = node.getParentNode();
				break;
			}
		}
		while (node != null);
		return false;
	}

	/**
	 * The last child, whose next link is the first child; null for a node that holds no children.
	 * Container nodes keep it and override these calls.
	 */
	public Parser getLastNode()
	{
		return null;
	}

	public void setLastNode(Parser value)
	{
	}

	public XmlNode getFirstChild()
	{
		Parser last = this.getLastNode();
		return last != null ? last.next : null;
	}

	public XmlNode getLastChild()
	{
		return this.getLastNode();
	}

	public XmlNode getNextSibling()
	{
		return null;
	}

	public XmlNode getPreviousSibling()
	{
		return null;
	}

	public boolean hasChildNodes()
	{
		return this.getLastNode() != null;
	}

	/**
	 * The node's attributes; only an element has them, every other node answers null.
	 */
	public AttributeList getAttributes()
	{
		return null;
	}

	public NodeList2 getChildNodes()
	{
		return new LinkedNodeSet(this);
	}

	public XmlNode appendChild(XmlNode newChild)
	{
		return this.addChild(newChild);
	}

	public XmlNode addChild(XmlNode newChild)
	{
		return this.appendChild(newChild, true);
	}

	public XmlNode appendChild(XmlNode newChild, boolean checkNodeType)
	{
		return this.insertChild(newChild, null, checkNodeType, true);
	}

	public XmlNode insertNodeBefore(XmlNode newChild, XmlNode refChild)
	{
		return this.insertChild(newChild, refChild, true, true);
	}

	/**
	 * Puts newChild before refChild, or last when refChild is null. A fragment gives up its
	 * children one by one, and a node already in a tree leaves it first.
	 */
	public XmlNode insertChild(XmlNode newChild, XmlNode refChild, boolean checkNodeType, boolean raiseEvent)
	{
		if (checkNodeType)
		{
			this.checkInsertion(newChild, refChild);
		}
		if (newChild == refChild)
		{
			return newChild;
		}
		XmlDocumentImpl document = this.getEventDocument();
		if (raiseEvent && document != null)
		{
			document.fireNodeInserting(newChild, this);
		}
		if (newChild.getParentNode() != null)
		{
			newChild.getParentNode().removeChild(newChild, checkNodeType);
		}
		if (newChild.getNodeType() == 11)
		{
			while (newChild.getFirstChild() != null)
			{
				this.insertChild(newChild.getFirstChild(), refChild, checkNodeType, raiseEvent);
			}
			return newChild;
		}
		if (!(newChild instanceof Parser))
		{
			throw new InvalidOperationException("This node cannot hold a node of this type as a child.");
		}
		Parser child = (Parser)newChild;
		child.parentNode = this;
		Parser last = this.getLastNode();
		if (refChild == null)
		{
			if (last != null)
			{
				child.next = last.next;
				last.next = child;
			}
			else
			{
				child.next = child;
			}
			this.setLastNode(child);
		}
		else
		{
			XmlNode previous = refChild.getPreviousSibling();
			if (previous == null)
			{
				last.next = child;
			}
			else
			{
				((Parser)previous).next = child;
			}
			child.next = (Parser)refChild;
		}
		if (raiseEvent && document != null)
		{
			document.fireNodeInserted(newChild, this);
		}
		return newChild;
	}

	private void checkInsertion(XmlNode newChild, XmlNode refChild)
	{
		XmlDocumentImpl document = this.getEventDocument();
		int type = this.getNodeType();
		if (type != 9 && type != 1 && type != 2 && type != 11 && type != 5)
		{
			throw new InvalidOperationException("Insertion into this node type is not allowed.");
		}
		switch (type)
		{
		case 2:
			if (newChild.getNodeType() != 3 && newChild.getNodeType() != 5)
			{
				throw new InvalidOperationException("Only text and entity reference nodes can be inserted into an attribute.");
			}
			break;
		case 1:
			if (newChild.getNodeType() == 2 || newChild.getNodeType() == 9 || newChild.getNodeType() == 10)
			{
				throw new InvalidOperationException("This node cannot be inserted into an element.");
			}
			break;
		}
		if (this.isReadOnly())
		{
			throw new ArgumentException("The specified node is read-only.");
		}
		if (newChild.getOwnerDocument() != document && newChild != document)
		{
			throw new ArgumentException("Can't append a node created by another document.");
		}
		if (refChild != null && refChild.getParentNode() != this)
		{
			throw new ArgumentException("The reference node is not a child of this node.");
		}
		for (XmlNode ancestor = this; ancestor != null; ancestor = ancestor.getParentNode())
		{
			if (ancestor == newChild)
			{
				throw new ArgumentException("Cannot insert a node or any ancestor of that node as a child of itself.");
			}
		}
	}

	public XmlNode removeChild(XmlNode oldChild)
	{
		return this.removeChild(oldChild, true);
	}

	/**
	 * Unlinks oldChild from the ring; removing the last child makes its predecessor the last one.
	 */
	final XmlNode removeChild(XmlNode oldChild, boolean checkNodeType)
	{
		if (oldChild == null)
		{
			throw new NullPointerException("oldChild");
		}
		XmlDocumentImpl document = this.getEventDocument();
		if (checkNodeType)
		{
			if (this.getNodeType() != 9 && this.getNodeType() != 1 && this.getNodeType() != 2 && this.getNodeType() != 11 && this.getNodeType() != 5)
			{
				throw new ArgumentException("This node cannot remove its child.");
			}
			if (this.isReadOnly())
			{
				throw new ArgumentException("This node is read only. Cannot be modified.");
			}
		}
		if (oldChild.parentNode != this)
		{
			throw new ArgumentException("The node to be removed is not a child of this node.");
		}
		if (document != null)
		{
			document.fireNodeRemoving(oldChild, this);
		}
		Parser child = (Parser)oldChild;
		Parser last = this.getLastNode();
		if (child == last && child.next == child)
		{
			this.setLastNode(null);
		}
		else
		{
			Parser previous = last;
			while (previous.next != child)
			{
				previous = previous.next;
			}
			previous.next = child.next;
			if (child == last)
			{
				this.setLastNode(previous);
			}
		}
		child.next = null;
		child.parentNode = null;
		if (document != null)
		{
			document.fireNodeRemoved(oldChild, this);
		}
		return oldChild;
	}

	/**
	 * Removes every child, first to last.
	 */
	public void clearChildren()
	{
		XmlNode next;
		for (XmlNode child = this.getFirstChild(); child != null; child = next)
		{
			next = child.getNextSibling();
			this.removeChild(child, false);
		}
	}

	/**
	 * Adds the elements below this node whose name is name, or all of them, in document order.
	 */
	final void collectElementsByName(String name, boolean matchAll, ObjectList result)
	{
		for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == 1)
			{
				if (matchAll || StringUtils2.equalsOrSame(child.getName(), name))
				{
					result.add(child);
				}
				child.collectElementsByName(name, matchAll, result);
			}
		}
	}

	/**
	 * The node's kind as XPath sees it: 0 root, 1 element, 2 attribute, 4 text, 5 significant
	 * whitespace, 6 whitespace, 7 processing instruction, 8 comment; -1 for a node XPath skips.
	 */
	int getNodeKind()
	{
		return -1;
	}

	public abstract XmlNode cloneNode(boolean deep);

	public XmlNode cloneNode()
	{
		return this.cloneNode(true);
	}

	public XmlNode copy(boolean deep)
	{
		return this.cloneNode(deep);
	}

	/**
	 * Writes the node itself; a node that only holds children writes them.
	 */
	public void writeTo(XmlWriter writer)
	{
		this.accept(writer);
	}

	public void accept(XmlWriter writer)
	{
		this.writeContentTo(writer);
	}

	public void writeContentTo(XmlWriter writer)
	{
		this.visitChildren(writer);
	}

	public void visitChildren(XmlWriter writer)
	{
		for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
		{
			child.writeTo(writer);
		}
	}
}
