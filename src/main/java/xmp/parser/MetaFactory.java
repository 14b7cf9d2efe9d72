/*
 * Wraps a parsed XML document in a PacketTrailer.
 */
package xmp.parser;

import xml.schema.model.DocumentImpl;
import xmp.metadata.PacketTrailer;

public interface MetaFactory {

    PacketTrailer createWrapper(DocumentImpl paramXmlDocumentImpl);

}
