/*
 * The annotation element of a schema component. read takes its position and id, passes over the
 * content of its appinfo and documentation children, and reports anything else to the handler.
 */
package xpath.expr;

import app.array2.StringUtils2;
import xml.schema.model.SchemaReader;

public class SchemaAnnotation extends SchemaObject {

	static SchemaAnnotation read(SchemaReader reader, CompositeNode handler) {
		SchemaAnnotation annotation = new SchemaAnnotation();
		reader.moveToElement();
		// On any other element the reader skips it and null is returned, so callers such as
		// PathList.read keep no annotation.
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"annotation".equals(reader.getLocalName())) {
			reportError(handler, StringUtils2.concatStrings("Should not happen :1: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}
		annotation.setLineNumber(reader.getLineNumber());
		annotation.setLinePosition(reader.getLinePosition());
		annotation.setSourceUri(reader.getSourceUri());
		while (reader.moveToNextAttribute()) {
			if ("id".equals(reader.getName())) {
				annotation.setId(reader.getValue());
			} else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				reportError(handler, StringUtils2.concatStrings(reader.getName(), " is not a valid attribute for annotation"), null);
			} else {
				SchemaHelper.processAttribute(reader, annotation);
			}
		}
		reader.moveToElement();
		// An empty element has no children and no end tag to read, so the annotation is complete
		// here.
		if (reader.isEmptyElement()) {
			return annotation;
		}
		while (reader.readNextElement()) {
			// Node type 15 is the end of an element; the loop stops there, and a different name
			// means the reader is not at this annotation's end.
			if (reader.getNodeType() == 15) {
				if (!"annotation".equals(reader.getLocalName())) {
					reportError(handler, StringUtils2.concatStrings("Should not happen :2: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
				}
				break;
			}
			if ("appinfo".equals(reader.getLocalName()) || "documentation".equals(reader.getLocalName())) {
				// Any number of appinfo and documentation children are allowed; their content is
				// passed over and not kept.
				reader.skipToEnd();
			} else {
				// Every other child is reported by the reader as an invalid element.
				reader.raiseInvalidElementError();
			}
		}
		return annotation;
	}
}
