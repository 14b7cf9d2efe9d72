/*
 * Validates the closing xpacket processing instruction of an XMP document and reports whether the
 * packet is marked writable. The trailer node is taken from the end of the document and must have
 * the xpacket target. Its end attribute is then read through the inherited reader, and the trimmed
 * value is mapped onto read-only or writable. Every structural problem surfaces as a configuration
 * failure carrying the document text.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import lib.core.internal.xmp.ext.system.lang.StringSwitchMap;
import lib.core.internal.xmp.ext.system.util.StringExtensions;
import xpath.expr.XmlDocumentImpl;
import xpath.expr.XmlNode;
import lib.core.internal.xmp.ext.system.xml.XmlProcessingInstruction;
import lib.core.internal.xmp.metadata.XmpTrailerPi;

public class TrailerParser extends ParserBase implements MetaFactory {
    
    /**
     * Index 0 is the read-only marker and index 1 the writable one; the switch below depends on
     * this order.
     */
    private static final StringSwitchMap rwModes = new StringSwitchMap("r", "w");
    
    @Override
    public XmpTrailerPi createWrapper(final XmlDocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        
        // the trailer PI is the last child, or the node before trailing whitespace (type 13)
        XmlNode trailer = xmlDocument.getLastChild();
        // Type 7 is the processing-instruction kind the cast below requires. Any other last node,
        // such as an element, means no trailer is found.
        switch (trailer.getNodeType()) {
            case 7: {
                break;
            }
            case 13: {
                if (trailer.getNodeType() != 13 || trailer.getPreviousSibling() == null || trailer.getPreviousSibling().getNodeType() != 7) {
                    trailer = null;
                    break;
                }
                trailer = trailer.getPreviousSibling();
                break;
            }
            default: {
                trailer = null;
                break;
            }
        }
        if (trailer == null) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid XMP structure. Trailer not found. XMP: {0}", xmlDocument.getTextContent()));
        }
        
        final XmlProcessingInstruction processingInstruction = (XmlProcessingInstruction)trailer;
        if (!StringExtensions.areEqual(processingInstruction.getTarget(), "xpacket", (short)5)) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid XMP structure. Invalid trailer. XMP: {0}", xmlDocument.getTextContent()));
        }

        final String[] end = new String[] { null };
        // Presence and emptiness are checked separately. An end attribute written with an empty
        // value therefore gets the invalid-trailer message rather than the missing one.
        final boolean rwAttributeMissing = !piReader.readPiAttribute(processingInstruction, "end", end);
        final String endValue = end[0];
        if (rwAttributeMissing) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid XMP structure. Read-write attribute not found. XMP: {0}", xmlDocument.getTextContent()));
        }
        if (StringExtensions.isNullOrEmpty(endValue)) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid XMP structure. Invalid trailer. XMP: {0}", xmlDocument.getTextContent()));
        }

        boolean writable = false;
        // Surrounding whitespace is ignored, so an end value of " w " trims to "w", index 1, and
        // the packet is writable. A value matching neither entry, such as "rw", falls to the
        // default case and fails.
        switch (rwModes.indexOf(StringExtensions.trim(endValue))) {
            case 1: {
                writable = true;
                break;
            }
            case 0: {
                writable = false;
                break;
            }
            default: {
                throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("Invalid XMP structure. Invalid read-write attribute. XMP: {0}", xmlDocument.getTextContent()));
            }
        }
        
        return new XmpTrailerPi(writable);
    }
}
