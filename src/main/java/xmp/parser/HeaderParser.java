/*
 * Validates the leading xpacket processing instruction of an XMP document and turns its id into a
 * header object. The document's first child must be a processing instruction with the xpacket
 * target. Its begin and id attributes are then read through the inherited reader. A begin value
 * other than the byte order marker character is tolerated only when auto-repair is on.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import lib.core.internal.xmp.ext.system.util.StringExtensions;
import xpath.expr.XmlDocumentImpl;
import lib.core.internal.xmp.ext.system.xml.XmlProcessingInstruction;
import lib.core.internal.xmp.metadata.XmpHeaderPi;

public class HeaderParser extends ParserBase implements ParserFactory {

    @Override
    public XmpHeaderPi createParser(final XmlDocumentImpl xmlDocument, final boolean autoRepair) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        // Node type 7 is the processing-instruction kind that the cast below relies on.
        if (xmlDocument.getFirstChild().getNodeType() != 7) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid xmp header. Xmp package should start from PI header. XMP: {0}", xmlDocument.getTextContent()));
        }

        final XmlProcessingInstruction processingInstruction = (XmlProcessingInstruction)xmlDocument.getFirstChild();
        if (!StringExtensions.areEqual(processingInstruction.getTarget(), "xpacket", (short)5)) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid xmp header. Xmp package should start from xpacket PI. XMP: {0}", xmlDocument.getTextContent()));
        }

        final String[] begin = new String[] { null };
        piReader.readPiAttribute(processingInstruction, "begin", begin);

        final String beginValue = begin[0];
        final String[] id = new String[] { null };
        piReader.readPiAttribute(processingInstruction, "id", id);

        final String idValue = id[0];
        // An absent begin attribute leaves null, so a missing marker and a wrong marker are
        // treated alike. The presence flags returned by the reader are ignored here.
        final boolean hasByteOrderMarker = !StringExtensions.isNullOrEmpty(beginValue) && "\uFEFF".equals(beginValue);
        if (!hasByteOrderMarker && !autoRepair) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid xmp header. Byte order marker not found. XMP: {0}", xmlDocument.getTextContent()));
        }

        // The begin value is not kept. Only the id reaches the header, and it is null when the
        // attribute is absent.
        return new XmpHeaderPi(idValue);
    }
}
