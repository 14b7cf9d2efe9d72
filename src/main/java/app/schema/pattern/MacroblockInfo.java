/*
 * The XML document that an XMP packet's property tree is read from and written into. Every node
 * of the tree is created in it; elements and attributes are named by prefix, local name and
 * namespace, or by a qualified name and namespace.
 */
package app.schema.pattern;

import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.XmpQualifier;

public class MacroblockInfo extends DocumentImpl
{
	public MacroblockInfo()
	{
		super();
	}

	public ElementNode createElement(String prefix, String localName, String namespaceUri)
	{
		return createElementNs(prefix, localName, namespaceUri);
	}

	/**
	 * An element that holds other nodes, such as an rdf:Description or its rdf:value.
	 */
	public ElementNode createStructure(String prefix, String localName, String namespaceUri)
	{
		return createElementNs(prefix, localName, namespaceUri);
	}

	/**
	 * An element named by a qualified name such as "rdf:Bag".
	 */
	public ElementNode createStruct(String qualifiedName, String namespaceUri)
	{
		return createElementFromQName(qualifiedName, namespaceUri);
	}

	public XmpQualifier createAttribute(String prefix, String localName, String namespaceUri)
	{
		return createAttributeInternal(prefix, localName, namespaceUri);
	}

	/**
	 * A qualifier written as an attribute, such as xml:lang.
	 */
	public XmpQualifier createQualifier(String prefix, String localName, String namespaceUri)
	{
		return createAttributeInternal(prefix, localName, namespaceUri);
	}
}
