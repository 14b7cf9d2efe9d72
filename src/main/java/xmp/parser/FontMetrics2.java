/*
 * Contract for detecting and reading a parsed document's XMP meta root.
 */
package xmp.parser;

import xpath.expr.XmlDocumentImpl;
import xmp.metadata.XmpMetaElement;

public interface FontMetrics2 {
    
    boolean hasMetaRoot(XmlDocumentImpl xmlDocument);
    XmpMetaElement parseMeta(XmlDocumentImpl xmlDocument);
}
