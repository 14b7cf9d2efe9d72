/*
 * Contract for extracting the RDF root element model from a parsed document.
 */
package xmp.parser;

import xpath.expr.XmlDocumentImpl;
import xmp.metadata.RdfRoot;

public interface RdfParserIface {
    
    RdfRoot parseRdf(XmlDocumentImpl xmlDocument);
}
