/*
 * Contract for detecting and reading a parsed document's XMP meta root.
 */
package xmp.parser;

import xml.schema.model.DocumentImpl;
import xmp.metadata.XmpMetaElement;

public interface FontMetrics2 {
    
    boolean hasMetaRoot(DocumentImpl xmlDocument);
    XmpMetaElement parseMeta(DocumentImpl xmlDocument);
}
