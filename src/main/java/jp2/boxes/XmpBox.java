/*
 * Keeps an XMP packet inside a UUID box. When parsing, the content bytes are decoded as text and
 * parsed into an XmpSerializer. A null packet is replaced by a default one. When the box is
 * written, getData serializes the current packet on every call and puts the UUID bytes in front.
 * Because of this, the last packet passed to setXmp is the one written.
 */
package jp2.boxes;

import app.array2.DateTime;
import app.array2.GuidFormatter;
import app.encoding.TextCodec;
import app.values.DateValue;
import codec.factory.CodecFactoryDefaults;
import xmp.parser.XmpParser;
import app.imaging.formats.vector.metafile.wmf.xmp.XmpKeys;
import xmp.basic.XmpBasicSchema;
import xmp.metadata.PacketTrailer;
import xmp.metadata.XmpMetaElement;
import xmp.metadata.XmpSerializer;
import xmp.metadata.XpacketHeader;

public class XmpBox  extends UuidBox
{

    public XmpBox() {
        // Resolves to the XmpSerializer constructor, which already builds a default packet; the
        // setXmp(null) that follows replaces it with another new default.
        this(null);
        setXmp(null);
    }

    public XmpBox(int type, byte[] boxData) {
        super(type, boxData);
        // Content holds every byte after the 16-byte UUID, and all of it is decoded.
        setXmp(new XmpParser(TextCodec.getInstance().decode(content, 0, content.length), (false))
                .getDocument());
    }

    public XmpBox(XmpSerializer xmp) {
        // The UUID comes from the first 16 bytes of CodecFactoryDefaults.XMP_UUID, split off by
        // UuidBox.
        super(0x75756964, CodecFactoryDefaults.XMP_UUID);
        setXmp(xmp);
    }

    @Override
    protected final byte[] getData() {
        return serializeXmp();
    }

    public void setXmp(XmpSerializer value) {
        XmpSerializer packet;
        if (value == null) {
            // Each default packet gets a newly generated GUID string in its header and records the
            // current time.
            XpacketHeader header = new XpacketHeader(GuidFormatter.newGuid().toString());
            PacketTrailer trailer = new PacketTrailer(true);
            XmpMetaElement metaElement = new XmpMetaElement();
            packet = new XmpSerializer(header, trailer, metaElement);
            XmpBasicSchema xmpBasic = new XmpBasicSchema();
            // One DateTime value serves as both the timestamp and the create date, so the two
            // match.
            DateTime now = DateTime.now();
            xmpBasic.addTimestamp(now);
            xmpBasic.setProperty(XmpKeys.CREATE_DATE, new DateValue(now));
            packet.addSchema(xmpBasic);
        } else {
            packet = value;
        } xmp = packet;
    }

    public XmpSerializer getXmpMeta() {
        return xmp;
    }

    public byte[] serializeXmp() {
        // Uses the packet as it is when called, so the output follows the most recent setXmp.
        String xmlString = xmp.serialize();
        byte[] xmlArray = TextCodec.getInstance().encode(xmlString);
        // For example, 200 encoded XML bytes give a 216-byte array with the UUID first.
        byte[] result = new byte[16 + xmlArray.length];
        System.arraycopy(getUuid().toByteArray(), 0, result, 0, 16);
        System.arraycopy(xmlArray, 0, result, 16, xmlArray.length);
        return result;
    }

    private XmpSerializer xmp;

}
