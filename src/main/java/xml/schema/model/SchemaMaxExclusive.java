/*
 * Reads an xs:maxExclusive facet element into a SchemaMaxExclusive node. It records the source
 * position, reads the id, fixed and value attributes, reports other unqualified or
 * schema-namespace attributes, and keeps foreign ones as unhandled. It then accepts at most one
 * leading annotation and skips any other child elements. getOrder gives the facet its fixed order
 * value.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public class SchemaMaxExclusive extends SchemaFacet
{

    @Override
    final int getFacetKind()
    {
        return 128;
    }

    static SchemaMaxExclusive read(SchemaReader reader, MapEntry errors)
    {
        // The local variable shares the class name, so inside this method SchemaMaxExclusive
        // refers to the instance being built, not the type.
        SchemaMaxExclusive SchemaMaxExclusive= new SchemaMaxExclusive();
        reader.moveToElement();
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "maxExclusive".equals(reader.getLocalName()))
        {
            SchemaMaxExclusive.setLineNumber(reader.getLineNumber());
            SchemaMaxExclusive.setLinePosition(reader.getLinePosition());
            SchemaMaxExclusive.setSourceUri(reader.getSourceUri());
            for (; reader.moveToNextAttribute(); )
            {
                if ("id".equals(reader.getName()))
                {
                    SchemaMaxExclusive.setId(reader.getValue());
                }
                else if ("fixed".equals(reader.getName()))
                {
                    // the parser reports a conversion failure through the array
                    SystemException[] modelException = { null };
                    // isNameValid reads the fixed value from the reader. Its boolean result is
                    // stored even when it fills modelException, and that failure is then logged
                    // along with the raw attribute text.
                    SchemaMaxExclusive.setFixed(SchemaHelper.isNameValid(reader, modelException));
                    SystemException modelException2 = modelException[0];
                    if (modelException2 != null)
                    {
                        XmlNode.buildNode(errors, StringHelper.concatStrings(reader.getValue(), " is not a valid value for fixed attribute"), modelException2);
                    }
                }
                else if ("value".equals(reader.getName()))
                {
                    // The facet value is stored as raw text; no type or range check happens here.
                    SchemaMaxExclusive.setValue(reader.getValue());
                }
                else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
                {
                    XmlNode.buildNode(errors, StringHelper.concatStrings(reader.getName(), " is not a valid attribute for ", "maxExclusive"), null);
                }
                else
                {
                    SchemaHelper.readUnhandledAttribute(reader, SchemaMaxExclusive);
                }
            }

            reader.moveToElement();
            if (reader.isEmptyElement())
            {
                return SchemaMaxExclusive;
            }
            int i = 1;
            // The node-type test is inverted compared with the notation reader. Child elements are
            // handled first, and only node type 15 reaches the name check and the break.
            while (reader.readNextElement())
            {
                if (reader.getNodeType() != 15)
                {
                    // Only the first annotation is read. i changes only after one is read, so
                    // unexpected elements before it are skipped without using up the slot.
                    if (i <= 1 && "annotation".equals(reader.getLocalName()))
                    {
                        Rect2 annotation = Rect2.read(reader, errors);
                        if (annotation != null)
                        {
                            SchemaMaxExclusive.setAnnotation(annotation);
                        }
                        i = 2;
                        continue;
                    }
                    reader.skipUnexpectedElement();
                    continue;
                }
                if (!"maxExclusive".equals(reader.getLocalName()))
                {
                    XmlNode.buildNode(errors, StringHelper.concatStrings("Should not happen :2: XmlSchemaMaxExclusiveFacet.Read, name=", reader.getName()), null);
                }
                break;
            }

            return SchemaMaxExclusive;
        }
        else
        {
            // A reader not on a schema maxExclusive element is reported, the element is skipped,
            // and null is returned.
            XmlNode.buildNode(errors, StringHelper.concatStrings("Should not happen :1: XmlSchemaMaxExclusiveFacet.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        }
    }
}
