/*
 * Reads an XML Schema minExclusive facet from a SchemaReader into a new MinExclusiveFacet. read
 * checks the element name, copies its source position, parses the id, fixed and value attributes,
 * then accepts at most one annotation child before the end tag. Most problems are reported to
 * handler through XmlNode.buildNode and parsing continues.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public class MinExclusiveFacet extends SchemaFacet
{

	@Override
	final int getFacetKind()
	{
		return 256;
	}

	static MinExclusiveFacet read(SchemaReader reader, MapEntry handler)
	{
		MinExclusiveFacet tr = new MinExclusiveFacet();

		reader.moveToElement();
		// Any other element is skipped and null is returned.
		if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "minExclusive".equals(reader.getLocalName())))
		{
            XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :1: XmlSchemaMinExclusiveFacet.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        }
		tr.setLineNumber(reader.getLineNumber());
		tr.setLinePosition(reader.getLinePosition());
		tr.setSourceUri(reader.getSourceUri());
		while (reader.moveToNextAttribute())
		{
			if ("id".equals(reader.getName()))
			{
				tr.setId(reader.getValue());
			}
			else if ("fixed".equals(reader.getName()))
			{
				SystemException[] deferred = new SystemException[1];
				// readBoolAttribute puts a parse failure into deferred[0] instead of throwing, so
				// the message can be reported with its cause.
				tr.setFixed(SchemaHelper.readBoolAttribute(reader, deferred));
				if ((deferred[0] != null))
					XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for fixed attribute"), deferred[0]);
			}
			else if ("value".equals(reader.getName()))
			{
				tr.setValue(reader.getValue());
			}
			else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
			{
                XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getName(), " is not a valid attribute for ", "minExclusive"), null);
            }
			else
			{
				SchemaHelper.readUnhandledAttribute(reader, tr);
			}
		}
		reader.moveToElement();
		// A self-closing element has no children to read.
		if (reader.isEmptyElement())
		{
			return tr;
		}

		int level = 1;
		while (reader.readNextElement())
		{
			// 15 marks an end element.
			if (reader.getNodeType() == 15)
			{
                if (!"minExclusive".equals(reader.getLocalName()))
                {
                    XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :2: XmlSchemaMinExclusiveFacet.Read, name=", reader.getName()), null);
                }
                break;
            }
			if (level <= 1 && "annotation".equals(reader.getLocalName()))
			{
				Rect2 a = Rect2.read(reader, handler);
				if ((a != null))
				{
					tr.setAnnotation(a);
				}
				// Setting level to 2 sends a second annotation, or any element after one, to
				// raiseInvalidElementError.
				level = 2;
			}
            else
            {
                reader.raiseInvalidElementError();
            }

        }
		return tr;
	}
}
