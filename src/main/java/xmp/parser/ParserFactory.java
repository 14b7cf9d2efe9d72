/*
 * Builds a XpacketHeader from a parsed XML document and a flag.
 */
package xmp.parser;

import xml.schema.model.DocumentImpl;
import xmp.metadata.XpacketHeader;

public interface ParserFactory {

    XpacketHeader createParser(DocumentImpl paramXmlDocumentImpl, boolean paramBoolean);

}
