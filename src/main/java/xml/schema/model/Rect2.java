/*
 * The annotation element of a schema component: a schema object of its own, with the position,
 * parent and source document inherited from XmlNode. Color2 holds the one annotation of each
 * annotated component.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public class Rect2 extends XmlNode {

    private String id;

    public String getId() {
        return id;
    }

    /**
     * Reads an xs:annotation element: its position and id, then its appinfo and documentation
     * children, whose content is passed over. Another element is reported and skipped, and null is
     * returned.
     */
    static Rect2 read(SchemaReader reader, MapEntry handler) {
        Rect2 annotation = new Rect2();
        reader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"annotation".equals(reader.getLocalName())) {
            XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :1: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        }
        annotation.setLine(reader.getLineNumber());
        annotation.setColumn(reader.getLinePosition());
        annotation.setSourceUri(reader.getSourceUri());
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                annotation.id = reader.getValue();
            } else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getName(), " is not a valid attribute for annotation"), null);
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return annotation;
        }
        while (reader.readNextElement()) {
            if (reader.getNodeType() == 15) {
                if (!"annotation".equals(reader.getLocalName())) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :2: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
                }
                break;
            }
            // appinfo and documentation hold free content for applications and readers
            if ("appinfo".equals(reader.getLocalName()) || "documentation".equals(reader.getLocalName())) {
                reader.skipToEnd();
            } else {
                reader.raiseInvalidElementError();
            }
        }
        return annotation;
    }

    static Rect2 parseAnnotation(SchemaReader reader, MapEntry handler) {
        return read(reader, handler);
    }
}
