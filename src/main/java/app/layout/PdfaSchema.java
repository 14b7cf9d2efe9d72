/*
 * Holds one PDF/A schema description: a prefix, a namespace URI and an optional schema name.
 * fromProperties reads these from an XML node's children, and buildSchemaNodes writes them back as
 * elements. The constructor is the single gate for both paths, so every instance has a non-empty
 * prefix and namespace URI.
 */
package app.layout;

import java.util.Iterator;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;

public class PdfaSchema
{
	private final String prefix;
	private final String namespaceURI;
	private final String schema;

	/**
	 * Prefix and namespaceURI must be non-null and non-empty, or ArgumentOutOfRangeException is
	 * thrown; schema may be null or empty.
	 */
	public PdfaSchema(String prefix, String namespaceURI, String schema)
	{
		if (StringHelper.isNullOrEmpty(prefix))
		{
			throw new ArgumentOutOfRangeException("prefix");
		}
		if (StringHelper.isNullOrEmpty(namespaceURI))
		{
			throw new ArgumentOutOfRangeException("namespaceURI");
		}
		this.prefix = prefix;
		this.namespaceURI = namespaceURI;
		this.schema = schema;
	}

	/**
	 * A missing child leaves its value empty, which makes the constructor throw. For example,
	 * children schema, prefix and then any other child leave namespaceURI empty, so construction
	 * fails. A repeated name keeps its last text.
	 */
	static PdfaSchema fromProperties(NodeImpl node)
	{
		String prefix = StringHelper.EMPTY;
		String namespace = prefix;
		String schema = prefix;
		Iterator iterator = node.getChildNodes().iterator();
		// Reads the leading schema, namespaceURI and prefix children; stops at the first other child
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			NodeImpl childNode = (NodeImpl) iterator.next();
			// Children are matched by their string value, but the stored value is their text
			// content.
			if ("schema".equals(childNode.getStringValue()))
			{
				schema = childNode.getTextContent();
				continue;
			}
			if ("namespaceURI".equals(childNode.getStringValue()))
			{
				namespace = childNode.getTextContent();
				continue;
			}
			if ("prefix".equals(childNode.getStringValue()))
			{
				prefix = childNode.getTextContent();
				continue;
			}
			break;
		}
		while (true);

		return new PdfaSchema(prefix, namespace, schema);
	}

	public GrowableList<ElementNode> buildSchemaNodes(DocumentImpl xmlDocument)
	{
		if (xmlDocument == null)
		{
			throw new NullArgumentException("xmlDocument");
		}
		GrowableList<ElementNode> results = new GrowableList<>();
		// The schema element is emitted only when a schema is set; namespaceURI and prefix always
		// follow, in that order, under the same fixed schema namespace.
		if (!StringHelper.isNullOrEmpty(schema))
		{
			ElementNode element = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaSchema", ":schema"), "http://www.aiim.org/pdfa/ns/schema#");
			element.setTextContent(schema);
			results.addItem(element);
		}
		ElementNode element2 = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaSchema", ":namespaceURI"), "http://www.aiim.org/pdfa/ns/schema#");
		element2.setTextContent(namespaceURI);
		results.addItem(element2);
		ElementNode element3 = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaSchema", ":prefix"), "http://www.aiim.org/pdfa/ns/schema#");
		element3.setTextContent(prefix);
		results.addItem(element3);
		return results;
	}

	public String getNamespaceURI()
	{
		return namespaceURI;
	}

	public String getPrefix()
	{
		return prefix;
	}


}
