/*
 * An element of the document tree: a pooled qualified name, an attribute list and children. An
 * element without children writes itself as an empty tag unless it was marked as not empty. The language and
 * white-space handling in scope come from its xml:lang and xml:space attributes, else from its
 * parent.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import xml.schema.model.XmlWriter;

public class ElementNode extends Parser implements AttributeLike
{
	private QName name;
	private AttributeList attributes;
	private Parser lastChild;
	private boolean notEmpty;

	/**
	 * With atomized set the names are taken as given; otherwise null prefix and namespace become
	 * empty, the local name must be an NCName and the names are interned in the document's name
	 * table.
	 */
	protected ElementNode(String prefix, String localName, String namespaceUri, XmlDocumentImpl doc, boolean atomized)
	{
		super(doc);
		if (!atomized)
		{
			if (prefix == null)
			{
				prefix = StringUtils2.Empty;
			}
			if (namespaceUri == null)
			{
				namespaceUri = StringUtils2.Empty;
			}
			if (!AcroFont.isNCName(localName))
			{
				throw new ArgumentException(StringUtils2.concatStrings("Invalid element name: ", localName));
			}
			prefix = doc.getSymbolTable().add(prefix);
			localName = doc.getSymbolTable().add(localName);
			namespaceUri = doc.getSymbolTable().add(namespaceUri);
		}
		this.name = doc.getNamePool().intern(prefix, localName, namespaceUri, true);
		this.attributes = new AttributeList(this);
	}

	@Override
	public AttributeList getAttributes()
	{
		return this.attributes;
	}

	@Override
	public Parser getLastNode()
	{
		return this.lastChild;
	}

	@Override
	public void setLastNode(Parser value)
	{
		this.lastChild = value;
	}

	@Override
	public int getNodeType()
	{
		return 1;
	}

	@Override
	final int getNodeKind()
	{
		return 1;
	}

	@Override
	public String getLocalName()
	{
		return this.name.getLocalName();
	}

	@Override
	public String getName()
	{
		return this.getOwnerDocument().getNamePool().qualify(this.name.getPrefix(), this.name.getLocalName());
	}

	@Override
	public String getPrefix()
	{
		return this.name.getPrefix();
	}

	@Override
	public String getNamespaceURI()
	{
		return this.name.getNamespace();
	}

	/**
	 * Empty while it has no children, unless it was marked as not empty.
	 */
	public boolean isEmpty()
	{
		return !this.notEmpty && this.getFirstChild() == null;
	}

	/**
	 * Making an element empty drops its children.
	 */
	public void setEmpty(boolean value)
	{
		if (value)
		{
			this.clearChildren();
		}
		this.notEmpty = !value;
	}

	/**
	 * Sets the attribute on this element and answers the one it replaced, or the attribute itself
	 * when none had its name; an attribute that already belongs to an element is refused.
	 */
	public AttributeNode addAttribute(AttributeNode attribute)
	{
		if (attribute.getOwnerElement() != null && attribute.getOwnerElement() != this)
		{
			throw new InvalidOperationException("This attribute is already set to another element.");
		}
		attribute.setOwnerElement(this);
		return (AttributeNode)this.attributes.setNamedItem(attribute);
	}

	public AttributeNode getAttributeNode(String name)
	{
		return this.attributes.getAttributeNode(name);
	}

	public boolean hasAttribute(String name)
	{
		return this.getAttributeNode(name) != null;
	}

	/**
	 * The attribute's value, or the empty string when the element has no such attribute.
	 */
	public String getAttribute(String name)
	{
		AttributeNode attribute = this.getAttributeNode(name);
		return attribute != null ? attribute.getValue() : StringUtils2.Empty;
	}

	@Override
	public String getXmlLang()
	{
		AttributeNode lang = this.getAttributeNode("xml:lang");
		if (lang != null)
		{
			return lang.getValue();
		}
		return super.getXmlLang();
	}

	@Override
	int getSpaceHandling()
	{
		AttributeNode space = this.getAttributeNode("xml:space");
		if (space != null)
		{
			if ("default".equals(space.getValue()))
			{
				return 1;
			}
			if ("preserve".equals(space.getValue()))
			{
				return 2;
			}
		}
		return super.getSpaceHandling();
	}

	/**
	 * The copy has copies of all attributes; a deep copy has copies of the children too.
	 */
	@Override
	public XmlNode cloneNode(boolean deep)
	{
		ElementNode copy = this.getOwnerDocument().createElement(this.name.getPrefix(), this.name.getLocalName(), this.name.getNamespace());
		for (int i = 0; i < this.attributes.size(); i++)
		{
			copy.addAttribute((AttributeNode)this.attributes.item(i).cloneNode(true));
		}
		if (deep)
		{
			for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
			{
				copy.appendChild(child.cloneNode(true));
			}
		}
		return copy;
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writer.writeStartElement(this.name.getPrefix(), this.name.getLocalName(), this.name.getNamespace());
		for (int i = 0; i < this.attributes.size(); i++)
		{
			this.attributes.item(i).writeTo(writer);
		}
		this.writeContentTo(writer);
		if (this.isEmpty())
		{
			writer.writeEndElement();
		}
		else
		{
			writer.writeFullEndElement();
		}
	}
}
