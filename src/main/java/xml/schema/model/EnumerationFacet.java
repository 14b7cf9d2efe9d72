/*
 * Reads an XML Schema enumeration facet from a SchemaReader into a new EnumerationFacet. read checks the
 * element name, copies its source position, parses the id and value attributes, then accepts at
 * most one annotation child before the end tag. Problems are reported to handler through
 * XmlNode.buildNode and parsing goes on.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public class EnumerationFacet extends SchemaFacet
{

	@Override
	final int getFacetKind()
	{
		return 16;
	}

	static EnumerationFacet read(SchemaReader reader, MapEntry handler)
	{
		EnumerationFacet facet = new EnumerationFacet();

		reader.moveToElement();
		// Any other element is reported and skipped, and null is returned.
		if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "enumeration".equals(reader.getLocalName())))
		{
			XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :1: XmlSchemaEnumerationFacet.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}
		facet.setLineNumber(reader.getLineNumber());
		facet.setLinePosition(reader.getLinePosition());
		facet.setSourceUri(reader.getSourceUri());
		while (reader.moveToNextAttribute())
		{
			if ("id".equals(reader.getName()))
			{
				facet.setId(reader.getValue());
			}
			else if ("value".equals(reader.getName()))
			{
				facet.setValue(reader.getValue());
			}
			else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
			{
				XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getName(), " is not a valid attribute for ", "enumeration"), null);
			}
			else
			{
				SchemaHelper.readUnhandledAttribute(reader, facet);
			}
		}
		reader.moveToElement();
		if (reader.isEmptyElement())
		{
			return facet;
		}

		int level = 1;
		while (reader.readNextElement())
		{
			// 15 marks an end element.
			if (reader.getNodeType() == 15)
			{
				if (!"enumeration".equals(reader.getLocalName()))
				{
					XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :2: XmlSchemaEnumerationFacet.Read, name=", reader.getName()), null);
				}
				break;
			}
			if (level <= 1 && "annotation".equals(reader.getLocalName()))
			{
				Rect2 annotation = Rect2.read(reader, handler);
				if (annotation != null)
				{
					facet.setAnnotation(annotation);
				}
				level = 2;
			}
			else
			{
				reader.raiseInvalidElementError();
			}
		}
		return facet;
	}
}
