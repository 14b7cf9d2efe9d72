/*
 * Contract for reading the schema list out of a parsed XMP document.
 */
package xmp.parser;

import xpath.expr.XmlDocumentImpl;
import xmp.metadata.SchemaList;

public interface NodeParser {
    
    SchemaList parseSchemaMap(XmlDocumentImpl xmlDocument);
}
