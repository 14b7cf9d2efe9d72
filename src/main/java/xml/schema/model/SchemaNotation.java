/*
 * Builds a notation node from an XmlSchemaReader positioned on an xs:notation element, then checks
 * that node during schema compilation. read copies the source position and takes the id, name,
 * public and system attributes. It reports other unqualified or schema-namespace attributes to
 * errors, keeps foreign ones as unhandled attributes, and then reads at most one leading
 * annotation from the content. countSubtree validates the stored name and identifiers, builds
 * qName from the name and the owning schema's target namespace, and registers the node in the
 * schema info's notation table. qName stays null until that step succeeds.
 */
package xml.schema.model;

import app.array2.GuidFormatter;
import app.arrays.StringHelper;

/** 
 * Represents a notation declaration of a schema.
 * 
*/
public class SchemaNotation extends Color2  {

    private String name22;

    private BitReader2 qName;

    private String publicId;

    private String systemId;

    /** 
     * Reads a notation from the provided reader.
     * 
     * @param reader where to read the notation
     * @param errors for error logging
     * 
     * @return the notation node
    */
    static SchemaNotation read(SchemaReader reader, MapEntry errors)
    {
        SchemaNotation schemaNotation = new SchemaNotation();
        // The reader may be sitting on an attribute, so the cursor returns to the element first;
        // the namespace and local name tested next then belong to the element itself.
        reader.moveToElement();

        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "notation".equals(reader.getLocalName()))
        {
            schemaNotation.setLineNumber(reader.getLineNumber());
            schemaNotation.setLinePosition(reader.getLinePosition());
            schemaNotation.setSourceUri(reader.getSourceUri());
            // Known attribute names are tested first. Anything else becomes either an error or an
            // unhandled attribute, depending on its namespace.
            while (reader.moveToNextAttribute())
            {
                if ("id".equals(reader.getName()))
                {
                    schemaNotation.setId(reader.getValue());
                }
                else if ("name".equals(reader.getName()))
                {
                    schemaNotation.name22 = reader.getValue();
                }
                else if ("public".equals(reader.getName()))
                {
                    schemaNotation.publicId = reader.getValue();
                }
                else if ("system".equals(reader.getName()))
                {
                    schemaNotation.systemId = reader.getValue();
                }
                else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
                {
                    // An attribute with no namespace (other than xmlns), or one in the schema
                    // namespace, is not allowed here. It is reported and otherwise dropped; the
                    // null argument attaches no exception.
                    XmlNode.buildNode(errors, StringHelper.concatStrings(reader.getName(), " is not a valid attribute for notation"), null);
                }
                else
                {
                    // Attributes from any other namespace are kept on the node rather than
                    // rejected.
                    SchemaHelper.readUnhandledAttribute(reader, schemaNotation);
                }
            }

            // Returns from the attribute list to the element, so isEmptyElement and
            // readNextElement start from the element and not from its last attribute.
            reader.moveToElement();

            // A self-closing element has no content to read, so the notation is already complete.
            if (reader.isEmptyElement())
            {
                return schemaNotation;
            }

            // only a single leading annotation is accepted as content
            int num = 1;
            // Reading stops at node type 15. A different local name at that point is reported as
            // an internal error, but reading still stops.
            while (reader.readNextElement())
            {
                if (reader.getNodeType() == 15)
                {
                    if (!"notation".equals(reader.getLocalName()))
                    {
                        XmlNode.buildNode(errors, StringHelper.concatStrings("Should not happen :2: XmlSchemaNotation.Read, name=", reader.getName()), null);
                    }
                    break;
                }

                // num changes only after an annotation is read. A second annotation is skipped,
                // while unexpected elements before the first one are skipped without using up its
                // slot.
                if (num <= 1 && "annotation".equals(reader.getLocalName()))
                {
                    Rect2 annotation = Rect2.read(reader, errors);
                    // A null result from SchemaAnnotation.read is ignored but still counts as the
                    // one allowed annotation.
                    if (annotation != null)
                    {
                        schemaNotation.setAnnotation(annotation);
                    }

                    num = 2;
                    continue;
                }

                reader.skipUnexpectedElement();
            }

            return schemaNotation;
        }

        // The reader was not on a schema notation element. The mismatch is reported, the whole
        // element is skipped so the reader moves past it, and null is returned.
        XmlNode.buildNode(errors, StringHelper.concatStrings("Should not happen :1: XmlSchemaNotation.Read, name=", reader.getName()), null);
        reader.skip();
        return null;
    }

    final BitReader2 getQName()
    {
        return qName;
    }

    public String getPublicId()
    {
        return publicId;
    }

    @Override
    final int acceptVisitor(MapEntry errors, SchemaNode schemaInfo)
    {
        // No further checking happens here; the method only reports the error count gathered so
        // far.
        return depth;
    }

    /** 
     * The name of the notation.
    */
    public String getName()
    {
        return name22;
    }

    @Override
    final int countSubtree(MapEntry errors, SchemaNode schemaInfo)
    {
        // already compiled for this schema set
        if (GuidFormatter.equal(values, schemaInfo.values))
        {
            return 0;
        }

        // A missing name, a name failing isNCName, a missing or non-anyURI public identifier, and
        // a present but non-anyURI system identifier each add one error. qName is built only for a
        // valid name.
        if (getName() == null)
        {
            appendChild(errors, "Required attribute name must be present");
        }
        else if (SchemaHelper.isNCName(name22))
        {
            // The qualified name pairs the local name with the target namespace of getSchema().
            // For example, name "gif" in target namespace T gives (gif, T).
            qName = new BitReader2(getName(), findAncestor().getTargetNamespace());
        }
        else
        {
            appendChild(errors, "attribute name must be NCName");
        }

        if (getPublicId() == null)
        {
            appendChild(errors, "public must be present");
        }
        else if (!SchemaHelper.isAnyUri(getPublicId()))
        {
            appendChild(errors, "public must be anyURI");
        }

        // systemId is optional: null passes, and only a present value is checked against anyURI.
        if (systemId != null && !SchemaHelper.isAnyUri(systemId))
        {
            appendChild(errors, "system must be present and of Type anyURI");
        }

        // Registration runs even when errors were found above, so a notation without a valid name
        // still reaches addToTable.
        SchemaHelper.addToTable(getQName(), this, schemaInfo.getNotations(), errors);

        schemaInfo.values.copyTo(values);

        return depth;
    }
}
