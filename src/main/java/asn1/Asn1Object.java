/*
 * Keeps a tree of DER-encoded ASN.1 elements. load reads a tag and a definite length from a
 * stream. Primitive elements keep raw content, while constructed elements, SEQUENCE and SET
 * recursively load children. encode writes the tree back with lengths computed by
 * getEncodedLength. The copy constructor re-encodes and re-decodes its source, and getChildByPath
 * walks numbered child indices.
 */
package asn1;

import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import pdf.graphics.PdfUtils;

class Asn1Object {

    /**
     * Raw value of a primitive element.
     */
    private byte[] content;
    /**
     * Holds the child elements in load order. A non-empty list takes precedence over content in
     * encode and getContent.
     */
    private ObjectList children;
    /**
     * Leading unused-bits octet of a BIT STRING.
     */
    private byte unusedBits;
    /**
     * load sets this to the enclosing element, and the copy constructor copies the source's
     * reference.
     */
    private Asn1Object parent;
    /**
     * Holds the raw tag byte exactly as read, including the class bits and the constructed bit.
     */
    protected byte tag;

    protected Asn1Object() {
        super();
        // Starts with an empty child list, so getChildCount works before anything is decoded.
        reset();
    }

    public Asn1Object(final Asn1Object copyFrom) {
        // The source is re-encoded and parsed into new child objects, while the parent reference
        // is shared with the source.
        this(copyFrom.getEncoded());
        parent = copyFrom.parent;
    }

    public Asn1Object(final byte[] encoded) {
        this();
        decode(encoded);
    }

    private static boolean hasConstructedBit(final byte b) {
        // Bit 0x20 of a tag marks a constructed encoding.
        return (((b & 0xFF) & 0x20) == 32);
    }

    /**
     * Reads the tag and a definite length and checks the length against the remaining bytes.
     */
    private long readLength(final AsyncStream inp, final boolean cutoff) {
        // Counts the bytes left before the tag byte is consumed.
        long off = inp.getLength() - inp.getPosition();
        tag = (byte) inp.readByte();

        long startOff = inp.getPosition();
        long len = (byte) inp.readByte() & 0xFF;

        // In the long form the low seven bits give the number of length bytes. For example, 0x82
        // 0x01 0x00 means 256. A lone 0x80 (indefinite length) is refused.
        if ((len & 0x80) != 0) {
            if ((len &= 0x7F) == 0) {
                throw new SystemException(
                        "DER works only with primitive and constructed definite encodings (i.e. with definite length objects)");
            }

            long number = 0;

            while (len-- > 0) {
                // Caps the value before each shift. The largest value that passes, 0x7FFFFF,
                // shifts to at most 0x7FFFFFFF.
                if (number > (Integer.MAX_VALUE >> 8)) {
                    throw new SystemException("ASN1 object has invalid length");
                }
                number = (number << 8)
                        | ((byte) inp.readByte() & 0xFF);
            }
            len = number;
        }

        if (len < 0 || len > Integer.MAX_VALUE) {
            throw new SystemException("ASN1 object has invalid length");
        }

        long endOff = inp.getPosition();

        // With cutoff, the remaining bytes must cover the tag, the length bytes and the content.
        // For example, 04 03 xx xx xx needs 1 + 3 + 1 = 5 bytes. Without cutoff only the content
        // length is compared.
        if ((cutoff && off < 1 + len + endOff - startOff)
                || (!cutoff && off < len)) {
            throw new SystemException("ASN1 object has invalid length");
        }
        return len;
    }

    private static int normalizeTag(final byte etype) {
        // Clears only the constructed bit, so 0x30 gives 16, 0x31 gives 17 and 0xA0 gives 0x80.
        return etype & 0xFF & ~0x20;
    }

    private static int byteCount(final long lenght) {
        int count;

        // Finds the smallest number of bytes that holds the value, for example 1 for 200 and 2 for
        // 300. Zero gives 0.
        for (count = 8; count > 0; --count) {
            if ((lenght >> ((count - 1) << 3)) != 0L) {
                break;
            }
        }
        return count;
    }

    private void reset() {
        children = new ObjectList();
        content = null;
        unusedBits = 0;
        parent = null;
    }

    protected static byte[] toBytes(final String source) {
        byte[] buf = new byte[source.length()];

        // Keeps only the low eight bits of each char, so characters above 0xFF lose their high
        // bits.
        for (int i = 0, j = 0; i < source.length(); i++, j++) {
            buf[j] = (byte) source.charAt(i);
        }
        return buf;
    }

    public long getEncodedLength() {
        if (content != null) {
            // A BIT STRING (tag number 3) counts one extra byte for its unused-bits octet. A
            // constructed element counts each child's full tag, length and content.
            return (content.length + (getTagNumber() == 3 ? 1 : 0));
        }
        long length = (getTagNumber() == 3 ? 1 : 0);

        for (int i = 0; i < children.size(); i++) {
            Asn1Object enValue = (Asn1Object) children.getItem(i);
            // getEncoded re-encodes the child's whole subtree to measure it.
            length += (enValue.getEncoded().length);
        }
        return length;
    }

    public long getChildCount() {
        return children.size();
    }

    public boolean isConstructed() {
        return hasConstructedBit(tag);
    }

    /**
     * A primitive element returns a copy of its content, or an empty array if it has none. A
     * constructed element returns its children's encodings joined together, without its own tag
     * and length.
     */
    public byte[] getContent() {
        ByteArrayBuffer baos = new ByteArrayBuffer();

        if (getChildCount() == 0) {
            if (content != null) {
                baos.write(content, 0, content.length);
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChild(i).encode(baos);
            }
        }
        baos.setPosition(0);
        return baos.toByteArray();
    }

    public boolean load(final AsyncStream inp) {
        long startOff = inp.getPosition();

        byte originalTag = (byte) inp.readByte();
        int tag = normalizeTag(originalTag);
        // Only peeks at the tag, then rewinds so readLength reads it again.
        inp.setPosition(startOff);

        try {
            // Constructed elements, SEQUENCE (16) and SET (17) hold child elements.
            if (hasConstructedBit(originalTag) || tag == 16
                    || tag == 17) {
                int length = (int) readLength(inp, true);
                // getTagNumber reads the tag field that readLength just set, not the local tag
                // variable declared above.
                if (getTagNumber() == 3) {
                    unusedBits = (byte) inp.readByte();
                    --length;
                }
                if (length < 0) {
                    throw new SystemException("ASN1 object has invalid length");
                }
                // The children are parsed from a separate buffer holding exactly length bytes, so
                // they cannot read past this element's end.
                AsyncStream in0 = new ByteArrayBuffer(length);
                byte[] buf = new byte[length];
                inp.read(buf, 0, length);

                // Every case falls into the same branch, so all constructed elements, OCTET STRING
                // (4) included, are parsed as children.
                switch (getTagNumber()) {
                    case 3:
                    case 16:
                    case 17:
                    case 4:
                    default:
                        in0.write(buf, 0, length);
                        in0.setPosition(0);
                        while (in0.getPosition() < in0.getLength()) {
                            Asn1Object value = new Asn1Object();
                            value.parent = this;
                            boolean result = value.load(in0);
                            if (result) {
                                addChild(value);
                            } else {
                                // The throw is caught below, so this load returns false, and
                                // children added before the failure stay attached.
                                throw new SystemException(
                                        "Can't load ASN1 component object");
                            }
                        }
                }
                return true;
            } else {
                int length = (int) readLength(inp, true);

                if (getTagNumber() == 3) {
                    // A primitive BIT STRING needs at least its unused-bits byte, and that byte is
                    // kept out of content.
                    if (length < 1) {
                        throw new SystemException("ASN1 object has invalid length");
                    }
                    unusedBits = (byte) inp.readByte();
                    content = new byte[length - 1];
                    inp.read(content, 0, content.length);
                } else {
                    content = new byte[length];
                    inp.read(content, 0, content.length);
                }
            }
            return true;
        } catch (SystemException ex) {
            return false;
        }
    }

    public byte[] getEncoded() {
        ByteArrayBuffer baos = new ByteArrayBuffer();
        encode(baos);
        baos.setPosition(0);
        return baos.toByteArray();
    }

    public String getOid() {
        if (getTagNumber() != 6) {
            throw new SystemException("ASN1 value is not an object identifier");
        }
        // The first byte holds two arcs as 40·X + Y. For example, 0x2A (42) gives "1.2".
        String oid = StringHelper.concat(Integer.toString((content[0] & 0xff) / 40),
                PdfUtils.concatObjects(".", ((content[0] & 0xff) % 40)));

        int i = 1;
        while (i < content.length) {
            long number = 0;
            // Each arc is base 128; a set high bit means more bytes follow.
            while (true) {
                // Each arc is a base-128 number. For example, 0x86 0x48 gives 6·128 + 72 = 840.
                number = number << 7;
                try {
                    number += content[i] & 0xff & 0x7F;
                    if ((content[i] & 0xff & 0x80) != 0) {
                        i++;
                        if (i >= content.length) {
                            throw new SystemException("Incorrect OID value");
                        }
                        continue;
                    }
                    oid = StringHelper.concat(oid, PdfUtils.concatObjects(".", number));
                    i++;
                    break;
                } catch (SystemException t) {
                    throw new SystemException("Incorrect OID value");
                }
            }
        }

        return oid;
    }

    public Asn1Object getChild(final int index) {
        // An index at or beyond the child count returns null.
        return (index < children.size()) ? (Asn1Object) children
                .getItem(index) : null;
    }

    public void addChild(final Asn1Object child) {
        if (child != null) {
            children.addItem(child);
        }
    }

    public boolean decode(byte[] encoded) {
        // Returns load's result, and the object keeps whatever was parsed even when the result is
        // false.
        AsyncStream inp = new ByteArrayBuffer(encoded);
        boolean result = load(inp);
        inp.closeStream();
        return result;
    }

    public boolean encode(AsyncStream baos) {
        baos.writeByte(tag);

        long length = getEncodedLength();
        // Lengths up to 127 take one byte. Longer ones are written as 0x80 plus the byte count,
        // then big-endian bytes. For example, 300 is written as 0x82 0x01 0x2C.
        if (length <= 127) {
            baos.writeByte((byte) length);
        } else {
            int size = byteCount(length);
            baos.writeByte((byte) (size | 0x80));
            for (int i = byteCount(length); i > 0; --i) {
                baos.writeByte((byte) (length >> ((i - 1) << 3)));
            }
        }

        // Matches the extra byte that getEncodedLength counts for a BIT STRING.
        if (getTagNumber() == 3) {
            baos.writeByte(unusedBits);
        }
        boolean result = true;
        if (getChildCount() == 0) {
            if (content != null) {
                baos.write(content, 0, content.length);
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                result = getChild(i).encode(baos);
            }
        }
        return result;
    }

    public Asn1Object getChildByPath(final String query) {
        // A null or blank query returns this element itself.
        if (query == null || "".equals(StringHelper.trimWhitespace(query))) {
            return this;
        }
        Asn1Object elem = this;
        String[] res = PdfUtils.splitString(
                StringHelper.trimWhitespace(query), '/');

        try {
            // The first split piece is skipped, so paths start with a slash. For example, "/1/0"
            // means getChild(1).getChild(0). A missing step or a non-numeric index ends in the
            // catch and returns null.
            for (int k = 1; k < res.length; ++k) {
                elem = elem.getChild(Integer.parseInt(res[k]));
            }
            return elem;
        } catch (Exception ex) {
            return null;
        }
    }

    public int getTagNumber() {
        return normalizeTag(tag);
    }

    public byte getTagClass() {
        // Keeps the low five bits of the tag. For example, 0xA0 gives 0, 0xA1 gives 1, 0x30 gives
        // 16 and 0x06 gives 6.
        int etype = getTagNumber() & 0xFF;
        return (byte) ((byte) etype & ~0xC0);
    }
}
