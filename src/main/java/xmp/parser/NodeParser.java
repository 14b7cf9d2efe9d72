/*
 * Contract for reading the schema list out of a parsed XMP document.
 */
package xmp.parser;

import xml.schema.model.DocumentImpl;
import xmp.metadata.SchemaList;

public interface NodeParser {
    
    SchemaList parseSchemaMap(DocumentImpl xmlDocument);
}
