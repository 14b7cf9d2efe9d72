/*
 * Wraps a parsed XML document in a PacketTrailer.
 */
package xmp.parser;

import xpath.expr.XmlDocumentImpl;
import xmp.metadata.PacketTrailer;

public interface MetaFactory {

    PacketTrailer createWrapper(XmlDocumentImpl paramXmlDocumentImpl);

}
