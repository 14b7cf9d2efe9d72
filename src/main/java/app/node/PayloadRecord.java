/*
 * Splits a byte array into a leading text part and a copied block. Callers must set the offset and
 * header length first, because setPayload checks and slices with them. Kind and length are only
 * stored for callers and take no part in that split.
 */
package app.node;

import app.encoding.TextCodec;

/**
* Payload holder node.
*/
public final class PayloadRecord extends ValueNode2 {

    private byte[] data;
    private byte[] body;

    private int offset;
    private int length;
    private int dataLength;
    
    private int kind;
    private String uid;

    public PayloadRecord(TableDirectory resolver) {
        super(resolver);
    }

    public final int getOffset() {
        return offset;
    }

    public final void setKind(int aKind) {
        kind = aKind;
    }

    public final byte[] getPayload() {
        return data;
    }
    
    public final void setOffset(int aOffset) {
        offset = aOffset;
    }
    
    public final void setHeaderLength(int aLength) {
        dataLength = aLength;
    }
    
    public final int getHeaderLength() {
        return dataLength;
    }
    
    public final int getLength() {
        return length;
    }
    
    public final void setLength(int aLength) {
        length = aLength;
    }
    
    public final void setPayload(byte[] source) {
        // The last bound is written as a subtraction so that it cannot overflow; with 10 bytes,
        // offset 4 and header length 6 pass, while header length 7 throws.
        if (source == null || offset < 0 || dataLength < 0
                || offset > source.length || dataLength > source.length - offset) {
            throw new IllegalArgumentException("payload offset or header length out of range");
        }
        // Kept by reference, so getPayload returns the caller's own array; a failed check throws
        // before this, leaving the earlier payload in place.
        data = source;
        // the bytes before offset are text, the next dataLength bytes are copied out
        uid = TextCodec.getInstance().decode(data, 0, offset);

        byte[] buffer = new byte[dataLength];
        System.arraycopy(data, offset, buffer, 0, dataLength);
        body = buffer;
    }
    
    public final int getKind() {
        return kind;
    }

}
