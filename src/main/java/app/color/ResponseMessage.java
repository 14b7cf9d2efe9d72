/*
 * Carries a response's header fields, two bytes and four shorts, plus a raw byte array body, as a
 * Duplicable value with no checks in any setter.
 */
package app.color;

import app.render.emf.Duplicable;

public final class ResponseMessage extends Duplicable {
    private short version;
    private short flags;
    private byte priority;
    private byte kind;
    /**
     * Status and checksum are stored exactly as given, and nothing here computes the checksum or
     * compares it against the body.
     */
    private short status;
    private short checksum;
    /**
     * setBody keeps the caller's array reference and getBody hands back that same reference, so
     * changes made through either side show up in this record.
     */
    private byte[] body;

    public final byte getPriority() {
        return priority;
    }

    public final void setChecksum(short s) {
        checksum = s;
    }

    public final short getVersion() {
        return version;
    }

    public final short getStatus() {
        return status;
    }

    public final void setBody(byte[] bArr) {
        body = bArr;
    }

    public final void setPriority(byte b) {
        priority = b;
    }

    public final void setStatus(short s) {
        status = s;
    }

    public final byte[] getBody() {
        return body;
    }

    public final short getChecksum() {
        return checksum;
    }

    public final void setKind(byte b) {
        kind = b;
    }

    public final void setFlags(short s) {
        flags = s;
    }

    public final void setVersion(short s) {
        version = s;
    }

    public final short getFlags() {
        return flags;
    }

    public final byte getKind() {
        return kind;
    }
}
