/*
 * Parses a fractionDigits facet from a schema reader and reports problems to the handler instead
 * of throwing. It checks the element's namespace and name, records its source position and applies
 * the id, fixed and value attributes. It then accepts at most one leading annotation child before
 * the closing tag. On a wrong element it reports an error, skips the element and returns null.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.StringUtils2;
import psd.error.SystemException;

public class XmlSchemaFractionDigitsFacet extends FacetBase
{
	static XmlSchemaFractionDigitsFacet read(SchemaReader reader, CompositeNode handler)
	{
		XmlSchemaFractionDigitsFacet facet = new XmlSchemaFractionDigitsFacet();
		reader.moveToElement();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "fractionDigits".equals(reader.getLocalName()))
		{
			facet.setLineNumber(reader.getLineNumber());
			facet.setLinePosition(reader.getLinePosition());
			facet.setSourceUri(reader.getSourceUri());
			while (reader.moveToNextAttribute())
			{
				if ("id".equals(reader.getName()))
				{
					facet.setId(reader.getValue());
					continue;
				}
				if ("fixed".equals(reader.getName()))
				{
					// The one-element array acts as an out-parameter through which
					// readBoolAttribute hands back its parse error.
					SystemException[] errors = { null };
					facet.setFixed(SchemaHelper.readFixed(reader, errors));
					SystemException error = errors[0];
					if (error != null)
					{
						reportError(handler,
								StringUtils2.concat(reader.getValue(), " is not a valid value for fixed attribute"), error);
					}
					continue;
				}
				if ("value".equals(reader.getName()))
				{
					facet.setValue(reader.getValue());
					continue;
				}
				// Unqualified attributes other than xmlns, and attributes in the schema namespace,
				// are errors. Attributes in any other namespace are kept on the facet.
				if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())
						|| "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
				{
					reportError(handler,
							StringUtils2.concat(reader.getName(), " is not a valid attribute for ", "fractionDigits"), null);
					continue;
				}
				SchemaHelper.processAttribute(reader, facet);
			}
			// This returns to the element after the attribute walk so that the empty-element check
			// applies to the element itself.
			reader.moveToElement();
			if (reader.isEmptyElement())
				return facet;

			int level = 1;
			while (reader.readNextElement())
			{
				// node type 15 marks the closing tag
				if (reader.getNodeType() != 15)
				{
					if (level <= 1 && "annotation".equals(reader.getLocalName()))
					{
						SchemaAnnotation annotation = SchemaAnnotation.read(reader, handler);
						if (annotation != null)
							facet.setAnnotation(annotation);
						// Raising the level means a second annotation goes to
						// handleUnexpectedElement.
						level = 2;
						continue;
					}
					reader.handleUnexpectedElement();
					continue;
				}
				// A closing tag with a different name is reported, but the loop still ends at it.
				if (!"fractionDigits".equals(reader.getLocalName()))
				{
					reportError(handler,
							StringUtils2.concat("Should not happen :2: XmlSchemaFractionDigitsFacet.Read, name=",
									reader.getName()), null);
				}
				break;
			}
			return facet;
		}
		reportError(handler,
				StringUtils2.concat("Should not happen :1: XmlSchemaFractionDigitsFacet.Read, name=",
						reader.getName()), null);
		// The whole unexpected element is skipped so the reader resumes after it.
		reader.skip();
		return null;
	}

	@Override
	final int getFacetKind()
	{
		return 2048;
	}
}
