/*
 * Builds a PatternFacet from the current element of a SchemaReader and leaves the reader past that
 * element. It first checks that the element is pattern in the XML Schema namespace, then records
 * the source position. Next it reads the attributes, and last it walks the child nodes, reading at
 * most one annotation and skipping everything else. Problems are reported through
 * SchemaItem.report against context rather than thrown.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.StringUtils2;

/**
 * Represents the pattern facet.
 */
public class PatternFacet extends FacetBase {

    /**
     * Reads a pattern facet.
     */
    static PatternFacet read(SchemaReader reader, CompositeNode context) {

        PatternFacet pattern = new PatternFacet();

        reader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace()) || !"pattern".equals(reader.getLocalName())) {
            reportError(context, StringUtils2.concatStrings("Should not happen :1: XmlSchemaPatternFacet.Read, name=", reader.getAttributeName()), null);
            reader.skipElement();
            // A wrong element is skipped whole and null is returned, so callers must handle null.
            return null;
        }
        pattern.setSourceUri(reader.getBaseUri());
        pattern.setLineNumber(reader.getLineNumber());
        pattern.setLinePosition(reader.getLinePosition());

        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getAttributeName())) {
                pattern.setId(reader.getAttributeValue());
                continue;
            }

            if ("value".equals(reader.getAttributeName())) {
                pattern.setValue(reader.getAttributeValue());
                continue;
            }

            // Because && binds tighter than ||, an attribute is rejected when it has no namespace
            // and is not xmlns, or when it is in the XML Schema namespace; for example, an
            // unprefixed foo is reported, while xmlns or an attribute in another namespace goes on
            // to AttributeReader.
            if ("".equals(reader.getNamespace()) && !"xmlns".equals(reader.getAttributeName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())) {
                reportError(context, StringUtils2.concatStrings(reader.getAttributeName(), " is not a valid attribute for ", "pattern"), null);
                continue;
            }
            SchemaHelper.applyStyleName(reader, pattern); // Unhandled attribute
        }
        // Moves back from the attributes to the element so isEmptyElement and moveNext act on the
        // element itself.
        reader.moveToElement();

        if (reader.isEmptyElement()) {
            return pattern;
        } else {
            int state = 1; //initial
            while (reader.moveNext()) {
                // Node type 15 ends the loop; a local name other than pattern is reported, but the
                // loop still stops.
                if (reader.getNodeType() == 15) {
                    if (!"pattern".equals(reader.getLocalName())) {
                        reportError(context, StringUtils2.concatStrings("Should not happen :2: XmlSchemaPatternFacet.Read, name=", reader.getAttributeName()), null);
                    }
                    break;
                }

                // state becomes 2 after the first annotation, so only that one is read and later
                // annotations fall through to skipNode.
                if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                    SchemaAnnotation annotation = SchemaAnnotation.read(reader, context);
                    if (annotation != null) pattern.setAnnotation(annotation);
                    state = 2;
                    continue;
                }
                reader.skipNode();
            }
        }

        return pattern;
    }

    /**
     * Returns the facet kind code of a pattern facet.
     */
    @Override
    final int getFacetKind() {
        return 8;
    }
}
