/*
 * Builds a LockProvider from a parsed XML document and a flag.
 */
package xmp.parser;

import xpath.expr.XmlDocumentImpl;
import docs.sdk.engine.metadata.model.LockProvider;

public interface ParserFactory {

    LockProvider createParser(XmlDocumentImpl paramXmlDocumentImpl, boolean paramBoolean);

}
