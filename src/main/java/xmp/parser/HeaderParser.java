/*
 * Validates the leading xpacket processing instruction of an XMP document and turns its id into a
 * header object. The document's first child must be a processing instruction with the xpacket
 * target. Its begin and id attributes are then read through the inherited reader. A begin value
 * other than the byte order marker character is tolerated only when auto-repair is on.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.array2.StringUtils2;
import xml.schema.model.DocumentImpl;
import xml.schema.model.NamedValueNode;
import xmp.metadata.XpacketHeader;

public class HeaderParser extends ParserBase implements ParserFactory {

    @Override
    public XpacketHeader createParser(final DocumentImpl xmlDocument, final boolean autoRepair) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        // Node type 7 is the processing-instruction kind that the cast below relies on.
        if (xmlDocument.getFirstChild().getNodeType() != 7) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid xmp header. Xmp package should start from PI header. XMP: {0}", xmlDocument.getTextContent()));
        }

        final NamedValueNode processingInstruction = (NamedValueNode)xmlDocument.getFirstChild();
        if (!StringUtils2.equalsWithComparison(processingInstruction.getName(), "xpacket", (short)5)) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid xmp header. Xmp package should start from xpacket PI. XMP: {0}", xmlDocument.getTextContent()));
        }

        final String[] begin = new String[] { null };
        piReader.readPiAttribute(processingInstruction, "begin", begin);

        final String beginValue = begin[0];
        final String[] id = new String[] { null };
        piReader.readPiAttribute(processingInstruction, "id", id);

        final String idValue = id[0];
        // An absent begin attribute leaves null, so a missing marker and a wrong marker are
        // treated alike. The presence flags returned by the reader are ignored here.
        final boolean hasByteOrderMarker = !StringUtils2.isNullOrEmpty(beginValue) && "\uFEFF".equals(beginValue);
        if (!hasByteOrderMarker && !autoRepair) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid xmp header. Byte order marker not found. XMP: {0}", xmlDocument.getTextContent()));
        }

        // The begin value is not kept. Only the id reaches the header, and it is null when the
        // attribute is absent.
        return new XpacketHeader(idValue);
    }
}
