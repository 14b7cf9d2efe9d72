/*
 * Holds an application extension record made of an 8-byte name, a 3-byte signature and a payload,
 * and writes it to a ByteStream. The setters fit the name and signature into fixed, zero-padded
 * arrays. setXmpData uses those two arrays to decide whether a large payload needs a fixed
 * 257-byte trailer appended. That check runs only inside setXmpData, so the name and signature
 * must be set first, as the three-argument constructor does. draw writes the header bytes, then
 * passes the payload to a writer chosen by the same name and signature test.
 */
package app.image.segment;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.encoding.TextCodec;
import app.file.ByteStream;
import app.gif.block.BaseRenderHandler;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import psd.error.ArgumentNullException;

public class XmpSegment extends BaseRenderHandler {
    private byte[] xmpData;
    /**
     * Always exactly 3 bytes, because setSignature copies into this array instead of replacing it.
     * getSignature returns this same array, so changes made through it show up in draw.
     */
    private final byte[] signature = new byte[3]; // 3-byte authentication code
    /**
     * Always exactly 8 bytes of encoded name, zero-padded by setName; getName trims that padding
     * off again.
     */
    private final byte[] name = new byte[8];

    public XmpSegment() {
    }

    public XmpSegment(String name, byte[] signature, byte[] xmpData) {
        setName(name);
        setSignature(signature);
        setXmpData(xmpData);
    }

    public final String getName() {
        // Decodes all 8 bytes, then strips trailing (char) 0, so a short name reads back without
        // its zero padding. A name that itself ends in NUL characters loses them too.
        return StringUtils2.trimEndChars(TextCodec.getInstance().getString((name), 0, 8), (char) 0);
    }

    public final byte[] getXmpData() {
        return this.xmpData;
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final void setSignature(byte[] value) {
        // fill the signature with zeroes if null
        if (value == null) {
            java.util.Arrays.fill(this.signature, (byte) (0));
            return;
        }
        // copy at most 3 signature bytes
        System.arraycopy(value, 0, this.signature, 0, MathOps.minInt(value.length, 3));
        // if there are less than 3 bytes,
        // fill rest of array with zero bytes
        if (value.length < 3)
            java.util.Arrays.fill(this.signature, value.length, 3, (byte) (0));
    }

    public final void setName(String value) {
        if (value == null) {
            java.util.Arrays.fill(this.name, (byte) (0));
            return;
        }
        // convert name string to bytes in a byte array of a given length
        var nameData = TextCodec.getInstance().getBytes(value);
        // Names longer than 8 bytes are cut to their first 8; shorter ones are zero-padded below.
        System.arraycopy(nameData, 0, this.name, 0, MathOps.minInt(nameData.length, 8));
        // if there are less than 8 bytes,
        // fill rest of array with zero bytes
        if (nameData.length < 8)
            java.util.Arrays.fill(this.name, nameData.length, 8, (byte) (0));
    }

    @Override
    public void draw(ByteStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        stream.writeByte((byte) (0x21)); // = 33 (extension introducer)
        stream.writeByte((byte) (255)); // = 255 (application extension label)
        // 11 equals the 8 name bytes plus the 3 signature bytes written right after it.
        stream.writeByte((byte) (11));
        stream.write(this.name, 0, 8); // 8 byte application name
        stream.write(this.signature, 0, 3); // 3 byte signature
        byte[] xmpSig = TextCodec.getInstance().getBytes("XMP");
        boolean hasMagicTail = false;
        // Picks the payload writer with the same test setXmpData uses: name "XMP Data" and a
        // signature equal to the bytes of "XMP". Any other pair uses create(0).
        if (this.getName().equals("XMP Data")) {
            byte[] localSig = this.signature;
            if (((byte) (localSig[0] & 0xFF)) == ((byte) (xmpSig[0] & 0xFF))
                    && ((byte) (localSig[1] & 0xFF)) == ((byte) (xmpSig[1] & 0xFF))
                    && ((byte) (localSig[2] & 0xFF)) == ((byte) (xmpSig[2] & 0xFF)))
                hasMagicTail = true;
        }
        FrameDecoderFactory.create(hasMagicTail ? 1 : 0).write(this.xmpData, stream); // write out the xmp data block 
    }

    public final void setXmpData(byte[] value) {
        // Passing the array already held does nothing, so the trailer check runs only for a new
        // reference. Later changes to the name or signature never revisit a stored payload.
        if ((this.xmpData != value)) {
            this.xmpData = value;
            // Null clears the payload without any check.
            if ((value == null))
                return;
            byte[] xmpSig = TextCodec.getInstance().getBytes("XMP");
            byte[] localSig = this.signature;
            if (this.getName().equals("XMP Data")) {
                if ((localSig.length == 3))
                    if (((byte) (localSig[0] & 0xFF)) == ((byte) (xmpSig[0] & 0xFF)))
                        if (((byte) (localSig[1] & 0xFF)) == ((byte) (xmpSig[1] & 0xFF)))
                            if (((byte) (localSig[2] & 0xFF)) == ((byte) (xmpSig[2] & 0xFF))) {
                                // XMP data of at least 257 bytes must end with
                                // the magic trailer 0x01, 0xFF..0x01, 0x00;
                                // append it when it is missing
                                boolean textIsEnded = false;
                                // Shorter payloads are kept as they are, because textIsEnded is
                                // set true below and nothing is appended.
                                if ((xmpData.length >= 257)) {
                                    int index = xmpData.length - 1;
                                    textIsEnded = true;
                                    // Walks backward from the last byte: the byte j places from
                                    // the end must hold the value j, so in forward order the last
                                    // 256 bytes run 0xFF down to 0x00. The byte before them must
                                    // then be 1.
                                    for (int j = 0; (j < 256); ++j) {
                                        if (((byte) (xmpData[index] & 0xFF)) != ((byte) (j)))
                                            textIsEnded = false;
                                        --index;
                                    }
                                    if (textIsEnded)
                                        if (((byte) (xmpData[index] & 0xFF)) != ((byte) (1)))
                                            textIsEnded = false;
                                } else {
                                    textIsEnded = true;
                                }
                                if (!textIsEnded) {

                                    // Makes room for the original bytes plus the 257-byte trailer.
                                    // Example: a 300-byte payload without the trailer becomes 557
                                    // bytes, with 1 at index 300, 0xFF down to 0x01 at 301..555,
                                    // and 0 at 556.
                                    byte[] newXMPData = new byte[(xmpData.length + 258 - 1)];
                                    System.arraycopy(xmpData, 0, newXMPData, 0, xmpData.length);
                                    int index = xmpData.length;
                                    newXMPData[((index++))] = (byte) (1);
                                    // j starts at -1 (0xFF) and stops once its unsigned value
                                    // reaches 0, giving the 255 values 0xFF..0x01.
                                    for (byte j = (byte) (-1); (j & 0xFF) > 0; --j) {
                                        newXMPData[((index++))] = j;
                                    }
                                    newXMPData[((index++))] = (byte) (0);
                                    this.xmpData = newXMPData;
                                }
                            }
            }
        }
    }

}
