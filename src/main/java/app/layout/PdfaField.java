/*
 * Describes one PDF/A extension-schema field as a name, a value type and a description, with the
 * value and description kept in XmpValue. parseFields reads such fields out of a parsed XMP node
 * tree, and toRdf writes a single field back as RDF elements. Parsing and writing use the same
 * three child elements in the same order, so a field written by toRdf has the shape parseFields
 * looks for.
 */
package app.layout;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

public class PdfaField extends XmpValue
{

	private final String name;

	public String getName()
	{
		return name;
	}

	private final String valueType;

	public String getValueType()
	{
		return valueType;
	}

	/**
	 * The value and description go to XmpValue first, and only then are name and valueType
	 * checked, so an empty name or valueType throws NullArgumentException after the base part is
	 * built.
	 */
	public PdfaField(String name, String value, String valueType, String description)
	{
		super(value, description);

		if (StringHelper.isNullOrEmpty(name))
		{
			throw new NullArgumentException("name");
		}

		if (StringHelper.isNullOrEmpty(valueType))
		{
			throw new NullArgumentException("valueType");
		}

		this.name = name;
		this.valueType = valueType;
	}


	/**
	 * Returns null when fieldDesc has no children, but an empty list when its last child has no
	 * "li" children. Callers must handle both cases.
	 */
	static GrowableList<PdfaField> parseFields(NodeImpl fieldDesc)
	{
		PdfaField field;
		GrowableList<PdfaField> fields = new GrowableList<PdfaField>();

		NodeImpl seq = fieldDesc.getLastChild();
		if (seq == null)
		{
			return null;
		}

		for (NodeImpl childNode : (Iterable<NodeImpl>) seq.getChildNodes())
		{
			if ("li".equals(childNode.getStringValue()))
			{
				// All three strings start from StringHelper.EMPTY, so an entry missing one of its
				// children keeps that initial value.
				String name = StringHelper.EMPTY, valueType = name, description = name;

				for (NodeImpl node : (Iterable<NodeImpl>) childNode.getChildNodes())
				{
					if ("name".equals(node.getStringValue()))
					{
						name = node.getTextContent();
					}
					else if ("valueType".equals(node.getStringValue()))
					{
						valueType = node.getTextContent();
					}
					else if ("description".equals(node.getStringValue()))
					{
						description = node.getTextContent();
					}
					else
					{
						// Other children are skipped, so name, valueType and description are read
						// wherever they sit among the entry's children.
						continue;
					}
				}

				// A parsed field always gets StringHelper.EMPTY as its value, because only the
				// schema description is read here.
				field = new PdfaField(name, StringHelper.EMPTY, valueType, description);
				fields.add(field);
			}
		}

		return fields;
	}

	/**
	 * Returns a list with exactly one rdf:li element, marked parseType Resource, that holds name,
	 * valueType and description in that order. The element is created from xmlDocument, but this
	 * method does not append it anywhere.
	 */
	public GrowableList<ElementNode> toRdf(DocumentImpl xmlDocument)
	{
		if (xmlDocument == null)
		{
			throw new NullArgumentException("xmlDocument");
		}

		GrowableList<ElementNode> schemaDescriptionStr = new GrowableList<ElementNode>();

		ElementNode rdf = xmlDocument.createElementFromQName(StringHelper.concatStrings("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

		XmpQualifier rdfq = xmlDocument.createAttributeWithNamespace(StringHelper.concatStrings("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		rdfq.setValue("Resource");
		rdf.getAttributes().setNamedItem(rdfq); //<rdf:li rdf:parseType="Resource">


		ElementNode childNode = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaField", ":name"), "http://www.aiim.org/pdfa/ns/field#"); //<pdfaField:name>
		childNode.setTextContent(name);
		rdf.appendChild(childNode); //</pdfaField:name>

		childNode = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaField", ":valueType"), "http://www.aiim.org/pdfa/ns/field#"); //<pdfaField:valueType>
		childNode.setTextContent(valueType);
		rdf.appendChild(childNode); //</pdfaField:valueType>

		childNode = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaField", ":description"), "http://www.aiim.org/pdfa/ns/field#"); //<pdfaField:description>
		childNode.setTextContent(super.getDescription());
		rdf.appendChild(childNode); //</pdfaField:description>
		schemaDescriptionStr.add(rdf); //</rdf:li>

		return schemaDescriptionStr;
	}

}
