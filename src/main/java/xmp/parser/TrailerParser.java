/*
 * Validates the closing xpacket processing instruction of an XMP document and reports whether the
 * packet is marked writable. The trailer node is taken from the end of the document and must have
 * the xpacket target. Its end attribute is then read through the inherited reader, and the trimmed
 * value is mapped onto read-only or writable. Every structural problem surfaces as a configuration
 * failure carrying the document text.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.collect.StringIndex;
import app.array2.StringUtils2;
import xml.schema.model.DocumentImpl;
import xml.schema.model.NodeImpl;
import xml.schema.model.NamedValueNode;
import xmp.metadata.PacketTrailer;

public class TrailerParser extends ParserBase implements MetaFactory {
    
    /**
     * Index 0 is the read-only marker and index 1 the writable one; the switch below depends on
     * this order.
     */
    private static final StringIndex rwModes = new StringIndex("r", "w");
    
    @Override
    public PacketTrailer createWrapper(final DocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        
        // the trailer PI is the last child, or the node before trailing whitespace (type 13)
        NodeImpl trailer = xmlDocument.getLastChild();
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
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid XMP structure. Trailer not found. XMP: {0}", xmlDocument.getTextContent()));
        }
        
        final NamedValueNode processingInstruction = (NamedValueNode)trailer;
        if (!StringUtils2.equalsWithComparison(processingInstruction.getName(), "xpacket", (short)5)) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid XMP structure. Invalid trailer. XMP: {0}", xmlDocument.getTextContent()));
        }

        final String[] end = new String[] { null };
        // Presence and emptiness are checked separately. An end attribute written with an empty
        // value therefore gets the invalid-trailer message rather than the missing one.
        final boolean rwAttributeMissing = !piReader.readPiAttribute(processingInstruction, "end", end);
        final String endValue = end[0];
        if (rwAttributeMissing) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid XMP structure. Read-write attribute not found. XMP: {0}", xmlDocument.getTextContent()));
        }
        if (StringUtils2.isNullOrEmpty(endValue)) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid XMP structure. Invalid trailer. XMP: {0}", xmlDocument.getTextContent()));
        }

        boolean writable = false;
        // Surrounding whitespace is ignored, so an end value of " w " trims to "w", index 1, and
        // the packet is writable. A value matching neither entry, such as "rw", falls to the
        // default case and fails.
        switch (rwModes.indexOf(StringUtils2.trim(endValue))) {
            case 1: {
                writable = true;
                break;
            }
            case 0: {
                writable = false;
                break;
            }
            default: {
                throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("Invalid XMP structure. Invalid read-write attribute. XMP: {0}", xmlDocument.getTextContent()));
            }
        }
        
        return new PacketTrailer(writable);
    }
}
