/*
 * Reads an XML Schema import element into an XmlSchemaImport, keeping its position, id, namespace,
 * schemaLocation and first annotation. Problems are reported through XmlNode.buildNode against the
 * given MapEntry rather than thrown.
 */
package xml.schema.model;

public class XmlSchemaImport extends ValueRecord {

    private String namespace;
    private Rect2 annotation;

    /**
     * When the reader is not on an import element in the XML Schema namespace, the element is
     * reported and skipped, and null is returned.
     */
    static XmlSchemaImport read(SchemaReader reader, MapEntry vc) {
        XmlSchemaImport schemaImport = new XmlSchemaImport();
        reader.moveToContent();
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
            && "import".equals(reader.getLocalName())) {
            schemaImport.setLine(reader.getLine());
            schemaImport.setColumn(reader.getColumn());
            schemaImport.setName(reader.getName());
            while (reader.hasNextAttribute()) {
                if ("id".equals(reader.getAttributeName()))
                    schemaImport.setId(reader.getAttributeValue());
                else if ("namespace".equals(reader.getAttributeName()))
                    schemaImport.namespace = reader.getAttributeValue();
                else if ("schemaLocation".equals(reader.getAttributeName()))
                    schemaImport.setSchemaLocation(reader.getAttributeValue());
                else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getAttributeName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
                    XmlNode.buildNode(vc, app.arrays.StringHelper.concatStrings(reader.getAttributeName(), " is not a valid attribute for import"), null);
                else
                    SchemaHelper.resolveArrayType(reader, schemaImport);
            }

            reader.moveToContent();
            // An empty element has no children to read, so only its attributes are set.
            if (reader.isEmptyElement()) return schemaImport;
            // state becomes 2 after the first annotation, so later annotations are skipped. Other
            // children are skipped without changing state, so an annotation that follows them is
            // still read.
            int state = 1;
            while (reader.hasNextChild()) {
                // Node type 15 ends the child loop, and an error is also recorded when its local
                // name is not "import".
                if (reader.getNodeType() == 15) {
                    if (!"import".equals(reader.getLocalName()))
                        XmlNode.buildNode(vc, app.arrays.StringHelper.concatStrings("Should not happen :2: XmlSchemaImport.Read, name=", reader.getAttributeName()), null);
                    break;
                }
                if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                    Rect2 annotation = Rect2.parseAnnotation(reader, vc);
                    if (annotation != null)
                        schemaImport.setAnnotation(annotation);
                    state = 2;
                } else {
                    reader.skipNode();
                }
            }
        } else {
            XmlNode.buildNode(vc, app.arrays.StringHelper.concatStrings("Should not happen :1: XmlSchemaImport.Read, name=", reader.getAttributeName()), null);
            reader.skipElement();
            return null;
        }
        return schemaImport;
    }

    public void setAnnotation(Rect2 value) {
        annotation = value;
    }

    public String getNamespace() {
        return namespace;
    }
}
