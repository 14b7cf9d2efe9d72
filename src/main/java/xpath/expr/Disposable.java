/*
 * The XPath cursor over a document tree: it stands on one node of the tree and moves among its
 * children, siblings, attributes and the namespace declarations in scope. Namespace declarations
 * (xmlns attributes) are seen only as namespace nodes, never as attributes; document types and
 * XML declarations are not seen at all. A cursor on a namespace node keeps the element it was
 * reached from.
 */
package xpath.expr;

import app.array2.StringUtils2;
import java.util.ArrayList;

final class Disposable extends NodeCursor implements ValueProvider
{
	private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

	private XmlNode node;
	/**
	 * Set while the cursor stands on a namespace node: the element whose scope is walked, the
	 * declarations found so far and the index of the current one.
	 */
	private ElementNode namespaceOwner;
	private ArrayList<AttributeNode> namespaces;
	private int namespaceIndex = -1;

	Disposable(XmlNode node)
	{
		this.node = node;
	}

	private Disposable(Disposable other)
	{
		this.node = other.node;
		this.namespaceOwner = other.namespaceOwner;
		this.namespaces = other.namespaces;
		this.namespaceIndex = other.namespaceIndex;
	}

	private boolean onNamespace()
	{
		return this.namespaceIndex >= 0;
	}

	private void leaveNamespace()
	{
		this.namespaceOwner = null;
		this.namespaces = null;
		this.namespaceIndex = -1;
	}

	private static boolean isNamespaceDeclaration(XmlNode node)
	{
		return node.getNodeType() == 2 && XMLNS.equals(node.getNamespaceURI());
	}

	/**
	 * Document types and XML declarations stand outside the XPath view of the tree.
	 */
	private static boolean isHidden(XmlNode node)
	{
		return node.getNodeType() == 10 || node.getNodeType() == 17;
	}

	@Override
	public XmlNode getNodeValue()
	{
		return this.node;
	}

	@Override
	public int getNodeKind()
	{
		if (this.onNamespace())
		{
			return 3;
		}
		switch (this.node.getNodeType())
		{
		case 4:
			return 4;
		case 11:
			return 0;
		default:
			return this.node.getNodeKind();
		}
	}

	/**
	 * Elements and documents give the text inside them; a namespace node gives its URI.
	 */
	@Override
	public String getText()
	{
		if (this.onNamespace())
		{
			return this.namespaces.get(this.namespaceIndex).getValue();
		}
		switch (this.node.getNodeType())
		{
		case 1:
		case 9:
		case 11:
			return this.node.getInnerText();
		default:
			String value = this.node.getValue();
			return value != null ? value : StringUtils2.Empty;
		}
	}

	/**
	 * The number of ancestors of the current node.
	 */
	@Override
	public int getDepth()
	{
		int depth = 0;
		Disposable walker = new Disposable(this);
		while (walker.moveToParent())
		{
			depth++;
		}
		return depth;
	}

	@Override
	public String getLocalName()
	{
		if (this.onNamespace())
		{
			AttributeNode declaration = this.namespaces.get(this.namespaceIndex);
			return declaration.getPrefix().length() > 0 ? declaration.getLocalName() : StringUtils2.Empty;
		}
		switch (this.node.getNodeType())
		{
		case 1:
		case 2:
		case 7:
			return this.node.getLocalName();
		default:
			return StringUtils2.Empty;
		}
	}

	@Override
	public String getNamespaceUri()
	{
		if (this.onNamespace())
		{
			return StringUtils2.Empty;
		}
		String uri = this.node.getNamespaceURI();
		return uri != null ? uri : StringUtils2.Empty;
	}

	@Override
	public String getBaseUri()
	{
		return this.node.getDocumentUri();
	}

	@Override
	public NodeCursor cloneCursor()
	{
		return new Disposable(this);
	}

	@Override
	public boolean isSamePosition(NodeCursor other)
	{
		if (!(other instanceof Disposable))
		{
			return false;
		}
		Disposable cursor = (Disposable)other;
		if (this.node != cursor.node)
		{
			return false;
		}
		if (this.onNamespace() || cursor.onNamespace())
		{
			return this.onNamespace() && cursor.onNamespace() && this.namespaceOwner == cursor.namespaceOwner && this.namespaces.get(this.namespaceIndex) == cursor.namespaces.get(cursor.namespaceIndex);
		}
		return true;
	}

	@Override
	public boolean moveToNode(NodeCursor other)
	{
		if (!(other instanceof Disposable))
		{
			return false;
		}
		Disposable cursor = (Disposable)other;
		if (cursor.node.getOwnerDocument() != this.node.getOwnerDocument() && cursor.node != this.node.getOwnerDocument() && this.node != cursor.node.getOwnerDocument())
		{
			return false;
		}
		this.node = cursor.node;
		this.namespaceOwner = cursor.namespaceOwner;
		this.namespaces = cursor.namespaces;
		this.namespaceIndex = cursor.namespaceIndex;
		return true;
	}

	/**
	 * Moves to the first attribute that is not a namespace declaration.
	 */
	@Override
	public boolean moveToFirstAttribute()
	{
		if (this.onNamespace() || this.node.getNodeType() != 1)
		{
			return false;
		}
		AttributeList attributes = this.node.getAttributes();
		for (int i = 0; i < attributes.size(); i++)
		{
			if (!isNamespaceDeclaration(attributes.item(i)))
			{
				this.node = attributes.item(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * From an attribute, moves to the next attribute of the same element that is not a namespace
	 * declaration.
	 */
	@Override
	public boolean moveToNextAttribute()
	{
		if (this.onNamespace() || this.node.getNodeType() != 2)
		{
			return false;
		}
		ElementNode owner = ((AttributeNode)this.node).getOwnerElement();
		if (owner == null)
		{
			return false;
		}
		AttributeList attributes = owner.getAttributes();
		boolean passed = false;
		for (int i = 0; i < attributes.size(); i++)
		{
			AttributeNode attribute = attributes.item(i);
			if (passed && !isNamespaceDeclaration(attribute))
			{
				this.node = attribute;
				return true;
			}
			if (attribute == this.node)
			{
				passed = true;
			}
		}
		return false;
	}

	/**
	 * Moves to the first child that XPath sees.
	 */
	@Override
	public boolean moveToFirstChild()
	{
		if (this.onNamespace() || this.node.getNodeType() == 2)
		{
			return false;
		}
		for (XmlNode child = this.node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (!isHidden(child))
			{
				this.node = child;
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves to the next sibling that XPath sees.
	 */
	@Override
	public boolean moveToNextSibling()
	{
		if (this.onNamespace())
		{
			return false;
		}
		if (this.node.getNodeType() == 2)
		{
			return false;
		}
		for (XmlNode sibling = this.node.getNextSibling(); sibling != null; sibling = sibling.getNextSibling())
		{
			if (!isHidden(sibling))
			{
				this.node = sibling;
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves up: from a namespace node or an attribute to its element, from any other node to its
	 * parent.
	 */
	@Override
	public boolean moveToParent()
	{
		if (this.onNamespace())
		{
			this.node = this.namespaceOwner;
			this.leaveNamespace();
			return true;
		}
		XmlNode parent = this.node.getNodeType() == 2 ? ((AttributeNode)this.node).getOwnerElement() : this.node.getParentNode();
		if (parent == null)
		{
			return false;
		}
		this.node = parent;
		return true;
	}

	/**
	 * Moves to the element whose ID attribute has the given value.
	 */
	@Override
	public boolean moveToId(String id)
	{
		XmlDocumentImpl document = this.node instanceof XmlDocumentImpl ? (XmlDocumentImpl)this.node : this.node.getOwnerDocument();
		ElementNode element = document != null ? document.getElementById(id) : null;
		if (element == null)
		{
			return false;
		}
		this.leaveNamespace();
		this.node = element;
		return true;
	}

	/**
	 * Moves to the first namespace node of an element. scope 0 takes every declaration in scope
	 * and the xml namespace, 1 leaves the xml namespace out, 2 takes only the element's own
	 * declarations.
	 */
	@Override
	public boolean moveToFirstNamespace(int scope)
	{
		if (this.onNamespace() || this.node.getNodeType() != 1)
		{
			return false;
		}
		ElementNode element = (ElementNode)this.node;
		ArrayList<AttributeNode> found = new ArrayList<AttributeNode>();
		ArrayList<String> seen = new ArrayList<String>();
		for (XmlNode scopeNode = element; scopeNode != null && scopeNode.getNodeType() == 1; scopeNode = scopeNode.getParentNode())
		{
			AttributeList attributes = scopeNode.getAttributes();
			for (int i = 0; i < attributes.size(); i++)
			{
				AttributeNode attribute = attributes.item(i);
				if (!isNamespaceDeclaration(attribute))
				{
					continue;
				}
				String prefix = attribute.getPrefix().length() > 0 ? attribute.getLocalName() : StringUtils2.Empty;
				if (seen.contains(prefix))
				{
					continue;
				}
				seen.add(prefix);
				// An undeclaration of the default namespace hides it without being a node.
				if (prefix.length() == 0 && attribute.getValue().length() == 0)
				{
					continue;
				}
				found.add(attribute);
			}
			if (scope == 2)
			{
				break;
			}
		}
		if (scope == 0 && !seen.contains("xml"))
		{
			found.add(element.getOwnerDocument().getXmlNamespaceAttribute());
		}
		if (found.isEmpty())
		{
			return false;
		}
		this.namespaceOwner = element;
		this.namespaces = found;
		this.namespaceIndex = 0;
		return true;
	}

	/**
	 * From a namespace node, moves to the next one of the same element.
	 */
	@Override
	public boolean moveToNextNamespace(int scope)
	{
		if (!this.onNamespace() || this.namespaceIndex + 1 >= this.namespaces.size())
		{
			return false;
		}
		this.namespaceIndex++;
		return true;
	}
}
