/*
 * What a SecurityHandler works from. The key is the object whose getTrailer() gives the
 * encryption dictionary, the data is the first part of the file identifier, and the position
 * names the cipher: 0 RC4 with a 40-bit key, 1 RC4 with the Length key, 2 AES-128, 3 AES-256.
 * setMode is the name the public-key handler uses for the same cipher choice.
 * For writing, the version names the cipher the new encryption dictionary gets, and title,
 * filter, length and encrypted carry the user password, the owner password, the permission bits
 * (P) and whether metadata is encrypted.
 */
package pdf.crypto.standard;

import app.codec.number.CosDocument;

public final class StreamInfo {

    private CosDocument key;
    private byte[] data;
    private int position;
    private int version;
    private String subtype;
    private String title;
    private String filter;
    private int length;
    private boolean encrypted = true;

    public CosDocument getDocument() {
        return key;
    }

    public void setKey(CosDocument key) {
        this.key = key;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMode(int mode) {
        this.position = mode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
