/*
 * A simple XMP property: an element whose content is text, possibly wrapped in an rdf:Description
 * that carries its qualifiers. bindNode reads the text into the tag's value, buildNode writes the
 * element back. A flagged property, such as dc:description, is written as a language alternative:
 * its text goes into the x-default entry of an rdf:Alt.
 */
package app.schema.pattern;

import app.arrays.OutOfRangeException;
import app.layout.ElementHelper;
import app.layout.XmlAttributeInfo;
import app.layout.XmlAttributeSet;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;

public class ConstructorInfo extends XmpNodeBase
{
	private boolean flagged;

	public ConstructorInfo(NodeImpl node, PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		super(node, namespaceProvider, document);
	}

	public ConstructorInfo(XmlAttributeInfo tag, PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		super(tag, namespaceProvider, document);
	}

	public ConstructorInfo(PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		super(namespaceProvider, document);
	}

	/**
	 * Always 2, the kind that createNode builds a simple property for.
	 */
	@Override
	public int getIndex()
	{
		return 2;
	}

	/**
	 * Replaces the tag with its value.
	 */
	public void setValue(XmlAttributeInfo tag)
	{
		setNode(tag);
	}

	public boolean isFlagged()
	{
		return flagged;
	}

	public void setFlagged(boolean value)
	{
		flagged = value;
	}

	/**
	 * An element with no element children, or a structure whose value element is one.
	 */
	@Override
	public boolean matches(NodeImpl node)
	{
		if (node == null)
			return false;
		if (isStructure(node))
		{
			NodeImpl description = findChild(node, getNamespaceProvider().getStyle());
			return matches(findChild(description != null ? description : node, getNamespaceProvider().getSize()));
		}
		if (node.getNodeType() != 1)
			return false;
		if (node.hasChildNodes())
			for (NodeImpl child : (Iterable<NodeImpl>) node.getChildNodes())
				if (child.getNodeType() == 1)
					return false;
		return true;
	}

	@Override
	public void bindNode(NodeImpl node)
	{
		if (!matches(node))
			throw new OutOfRangeException("Wrong format of simple value");
		NodeImpl value = unwrapStructure(node);
		setNode(ElementHelper.createNamedNode(node.getPrefix(), node.getLocalName(), node.getNamespaceUri(),
			XmlAttributeSet.fromString(value.getTextContent())));
	}

	@Override
	public NodeImpl buildNode()
	{
		ElementNode element = getDocument().createElement(getObject().getPrefix(), getObject().getName(),
			getObject().getNamespaceUri());
		NodeImpl target = serializeQualifiers(element);
		NodeImpl text = getDocument().createTextNode(formatValue(getObject().getLanguage()));
		if (flagged)
		{
			// <rdf:Alt><rdf:li xml:lang="x-default">text</rdf:li></rdf:Alt>
			ElementNode alt = getDocument().createElement(getNamespaceProvider().getVersion(), "Alt",
				getNamespaceProvider().getDisplayName());
			ElementNode li = getDocument().createElement(getNamespaceProvider().getVersion(), "li",
				getNamespaceProvider().getDisplayName());
			li.setAttribute(XmlAttributeInfo.getDefault().getQualifiedName(), "x-default");
			li.appendChild(text);
			alt.appendChild(li);
			target.appendChild(alt);
		}
		else
		{
			target.appendChild(text);
		}
		return element;
	}
}
