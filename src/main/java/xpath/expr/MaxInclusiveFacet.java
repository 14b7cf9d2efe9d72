/*
 * Parses a maxInclusive facet element into a MaxInclusiveFacet. read checks the element name,
 * records the prefix and position, then walks the attributes. It stores id, fixed and value,
 * reports any other unqualified or schema-namespace attribute, and passes the rest to
 * SchemaHelper.processAttribute. It then scans the body for an annotation until it reaches the end
 * element. A node that is not a maxInclusive element is reported and skipped, and read returns
 * null.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.StringUtils2;
import psd.error.SystemException;

public class MaxInclusiveFacet extends FacetBase {
	static MaxInclusiveFacet read(SchemaReader reader, CompositeNode parent) {
		MaxInclusiveFacet facet = new MaxInclusiveFacet();
		reader.moveToContent();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				&& "maxInclusive".equals(reader.getLocalName())) {
			facet.setPrefix(reader.getPrefix());
			facet.setLineNumber(reader.getLineNumber());
			facet.setLinePosition(reader.getLinePosition());
			while (reader.moveToNextAttribute()) {
				String localName = reader.getAttributeName();
				if ("id".equals(localName)) {
					facet.setId(reader.getAttributeValue());
					continue;
				}
				if ("fixed".equals(localName)) {
					// readFixed hands back a parse failure through this one-element array instead
					// of throwing, so the error is reported and attribute reading goes on.
					SystemException[] innerException = new SystemException[1];
					facet.setFixed(SchemaHelper.readFixed(reader,
							innerException));
					SystemException inner = innerException[0];
					if (inner != null) {
						reportError(
								parent,
								StringUtils2.concatStrings(
										reader.getAttributeValue(),
										" is not a valid value for fixed attribute"),
								inner);
					}
					continue;
				}
				if ("value".equals(localName)) {
					facet.setValue(reader.getAttributeValue());
					continue;
				}
				// An unqualified xmlns attribute is exempt from this error and goes on to
				// processAttribute.
				if (("".equals(reader.getNamespaceUri()) && !"xmlns"
						.equals(localName))
						|| "http://www.w3.org/2001/XMLSchema".equals(reader
								.getNamespaceUri())) {
					reportError(parent, StringUtils2.concatStrings(
							reader.getAttributeName(),
							" is not a valid attribute for ", "maxInclusive"),
							null);
					continue;
				}
				SchemaHelper.processAttribute(reader, facet);
			}
			reader.moveToContent();
			if (reader.isEmptyElement()) {
				return facet;
			}
			// only one leading annotation is accepted
			int level = 1;
			while (reader.hasNextChild()) {
				// Type 15 ends the scan: a name other than maxInclusive is reported, but the facet
				// is still returned.
				if (reader.getNodeType() == 15) {
					if (!"maxInclusive".equals(reader.getLocalName())) {
						reportError(
								parent,
								StringUtils2.concatStrings(
										"Should not happen :2: XmlSchemaMaxInclusiveFacet.Read, name=",
										reader.getAttributeName()), null);
					}
					return facet;
				}
				// After the first annotation, level becomes 2, so reader.next() passes over any
				// later annotation just like any other child.
				if (level <= 1 && "annotation".equals(reader.getLocalName())) {
					SchemaAnnotation annotation = SchemaAnnotation.read(reader,
							parent);
					if (annotation != null) {
						facet.setAnnotation(annotation);
					}
					level = 2;
					continue;
				}
				reader.next();
			}
			return facet;
		}
		reportError(
				parent,
				StringUtils2.concatStrings(
						"Should not happen :1: XmlSchemaMaxInclusiveFacet.Read, name=",
						reader.getAttributeName()), null);
		reader.skipElement();
		return null;
	}

	@Override
	final int getFacetKind() {
		return 64;
	}
}
