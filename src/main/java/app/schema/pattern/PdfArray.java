/*
 * Base of the XMP nodes that hold child nodes, a struct's fields or an array's items, under the
 * names those nodes read them by: the namespace provider is their context, the node lock their sync
 * root, and the value inside a wrapping rdf:Description their content.
 */
package app.schema.pattern;

import app.collections.generic.IDictionaryIterator;
import app.layout.XmlAttributeInfo;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;

public abstract class PdfArray extends XmlNodeBase
{
	protected PdfArray(NodeImpl node, PdfEncodingInfo context, MacroblockInfo document)
	{
		super(node, context, document);
	}

	protected PdfArray(XmlAttributeInfo tag, PdfEncodingInfo context, MacroblockInfo document)
	{
		super(tag, context, document);
	}

	protected PdfArray(PdfEncodingInfo context, MacroblockInfo document)
	{
		super(context, document);
	}

	protected final PdfEncodingInfo getContext()
	{
		return getNamespaceProvider();
	}

	protected final Object getSyncRoot()
	{
		return getLock();
	}

	protected final IDictionaryIterator<IndexedItem> childIterator()
	{
		return resettableIterator();
	}

	/**
	 * The child nodes in the order they were added.
	 */
	protected final CharStringTree[] toArray3()
	{
		IndexedItem[] items = toItemArray();
		CharStringTree[] children = new CharStringTree[items.length];
		for (int i = 0; i < items.length; i++)
			children[i] = (CharStringTree) items[i];
		return children;
	}

	protected final NodeImpl unwrapValue(NodeImpl node)
	{
		return unwrapStructure(node);
	}

	protected final boolean isValueWrapper(NodeImpl node)
	{
		return isStructure(node);
	}

	protected final void setObject(XmlAttributeInfo tag)
	{
		setNode(tag);
	}

	protected final NodeImpl getContentNode(ElementNode data)
	{
		return serializeQualifiers(data);
	}
}
