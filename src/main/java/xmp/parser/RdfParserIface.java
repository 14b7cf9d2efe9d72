/*
 * Contract for extracting the RDF root element model from a parsed document.
 */
package xmp.parser;

import xml.schema.model.DocumentImpl;
import xmp.metadata.RdfRoot;

public interface RdfParserIface {
    
    RdfRoot parseRdf(DocumentImpl xmlDocument);
}
