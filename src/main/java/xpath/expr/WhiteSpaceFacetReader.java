/*
 * Builds a whiteSpace facet from an XML Schema element read through a cursor. read first records
 * the element's location, then walks its attributes: id, fixed and value are stored, other
 * unqualified or schema-namespace attributes are reported to the handler, and foreign-namespace
 * ones are kept through SchemaHelper.processAttribute. It then scans the child content, accepting at
 * most one leading annotation, until the closing node. Problems are reported to the handler rather
 * than thrown.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.StringUtils2;
import psd.error.SystemException;

public class WhiteSpaceFacetReader extends FacetBase
{
    /**
     * Returns a facet even when attributes or children were reported as errors; only an element
     * that is not a schema whiteSpace element yields null.
     */
    static WhiteSpaceFacetReader read (SchemaReader reader, CompositeNode handler)
    {
        WhiteSpaceFacetReader facet = new WhiteSpaceFacetReader ();
        reader.moveToElement ();
        if ("http://www.w3.org/2001/XMLSchema".equals (reader.getNamespaceUri ()) && "whiteSpace".equals (reader.getLocalName ()))
        {
            facet.setSourceUri (reader.getBaseUri ());
            facet.setLineNumber (reader.getLineNumber ());
            facet.setLinePosition (reader.getColumnNumber ());
            while (reader.hasNextAttribute ())
            {
                if ("id".equals (reader.getAttributeName ()))
                {
                    facet.setId (reader.getAttributeValue ());
                }
                else if ("fixed".equals (reader.getAttributeName ()))
                {
                    // The parser reports failure through this one-slot array instead of throwing,
                    // so the fixed value is still set and the error is reported together with the
                    // attribute text.
                    SystemException[] errorHolder = new SystemException[]
                    {
                        null
                    };
                    facet.setFixed (SchemaHelper.readFixed (reader, errorHolder));
                    SystemException error = errorHolder[0];
                    if (error != null)
                    {
                        reportError (handler, StringUtils2.concatStrings (reader.getAttributeValue (), " is not a valid value for fixed attribute"), error);
                    }
                }
                else if ("value".equals (reader.getAttributeName ()))
                {
                    facet.setValue (reader.getAttributeValue ());
                }
                else if ("".equals (reader.getNamespaceUri ()) && !"xmlns".equals (reader.getAttributeName ()) || "http://www.w3.org/2001/XMLSchema".equals (reader.getNamespaceUri ()))
                {
                    reportError (handler, StringUtils2.concatStrings (reader.getAttributeName (), " is not a valid attribute for ", "whiteSpace"), null);
                }
                else
                {
                    SchemaHelper.processAttribute (reader, facet);
                }
            }
            // Returns the cursor from the last attribute to the element so the empty check and the
            // child walk start there.
            reader.moveToElement ();
            if (reader.isEmptyElement ())
            {
                return facet;
            }
            // only one leading annotation is accepted
            int state = 1;
            while (reader.hasNext ())
            {
                // A node of type 15 is treated as the end of this element's content and must carry
                // the name whiteSpace; anything else is child content.
                if (reader.getNodeType () != 15)
                {
                    if (state <= 1 && "annotation".equals (reader.getLocalName ()))
                    {
                        SchemaAnnotation annotation = SchemaAnnotation.read (reader, handler);
                        if (annotation != null)
                        {
                            facet.setAnnotation (annotation);
                        }
                        // Once state is 2, any later annotation falls through to skipNode and is
                        // ignored.
                        state = 2;
                    }
                    else
                    {
                        reader.skipNode ();
                    }
                }
                else
                {
                    if (!"whiteSpace".equals (reader.getLocalName ()))
                    {
                        reportError (handler, StringUtils2.concatStrings ("Should not happen :2: XmlSchemaWhiteSpaceFacet.Read, name=", reader.getAttributeName ()), null);
                    }
                    break;
                }
            }
        }
        else
        {
            // The cursor is closed before returning null, so callers must handle a null facet and
            // cannot keep reading.
            reportError (handler, StringUtils2.concatStrings ("Should not happen :1: XmlSchemaWhiteSpaceFacet.Read, name=", reader.getAttributeName ()), null);
            reader.skip ();
            return null;
        }
        return facet;
    }
    
    @Override
    final int getFacetKind ()
    {
        return 32;
    }
}
