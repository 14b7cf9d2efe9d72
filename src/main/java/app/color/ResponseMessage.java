/*
 * Carries a response's header fields, two bytes and four shorts, plus a raw byte array body, as a
 * Duplicable value with no checks in any setter.
 */
package app.color;

import app.render.emf.Duplicable;

public final class ResponseMessage extends Duplicable {
    private short version;
    private short width;
    private byte bitCount;
    private byte planes;
    /**
     * Height and checksum are stored exactly as given, and nothing here computes the checksum or
     * compares it against the body.
     */
    private short height;
    private short checksum;
    /**
     * setBody keeps the caller's array reference and getBody hands back that same reference, so
     * changes made through either side show up in this record.
     */
    private byte[] body;

    public final byte getBitCount() {
        return bitCount;
    }

    public final void setChecksum(short s) {
        checksum = s;
    }

    public final short getVersion() {
        return version;
    }

    public final short getHeight() {
        return height;
    }

    public final void setBody(byte[] bArr) {
        body = bArr;
    }

    public final void setBitCount(byte b) {
        bitCount = b;
    }

    public final void setHeight(short s) {
        height = s;
    }

    public final byte[] getBody() {
        return body;
    }

    public final short getChecksum() {
        return checksum;
    }

    public final void setPlanes(byte b) {
        planes = b;
    }

    public final void setWidth(short s) {
        width = s;
    }

    public final void setVersion(short s) {
        version = s;
    }

    public final short getWidth() {
        return width;
    }

    public final byte getPlanes() {
        return planes;
    }
}
