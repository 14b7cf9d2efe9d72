/*
 * Entry holding an ID, optional name bytes, a tag and a length, with two write forms. writeTo
 * emits the ID and name, while writeVersioned emits the tag and a length whose width depends on
 * the header version. getLength derives the length from the name when one is set and otherwise
 * falls back to the stored default.
 */
package app.metrics;

import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;

public final class ResourceEntry {
    private byte[] name;
    private short resourceId;
    private short tag;
    private int defaultLength;
    private byte[] extraData;

    public void setName(byte[] name) {
        this.name = name;
    }

    public byte[] getName() {
        return this.name;
    }

    public void setResourceId(short resourceID) {
        this.resourceId = resourceID;
    }

    public short getTag() {
        return this.tag;
    }

    public int getLength() {
        // The length is 2 plus the name size when a name exists: a 6-byte name gives 8 and an
        // empty array gives 2. With no name, defaultLength is returned, so the default is ignored
        // once a name is set.
        byte[] nameValue = this.name;
        int entryLen = 0x2;
        if (nameValue != null) {
            entryLen = entryLen + nameValue.length;
        }
        if (nameValue != null) {
            return entryLen;
        } else {
            return this.defaultLength;
        }
    }

    public short getResourceId() {
        return this.resourceId;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public void setDefaultLength(int defaultLength) {
        this.defaultLength = defaultLength;
    }

    public byte[] getExtraData() {
        return this.extraData;
    }

    public void setTag(short type) {
        this.tag = type;
    }

    public void writeTo(SubStream streamContainer) {
        streamContainer.writeAll(ByteConverter.shortToBytes(this.resourceId));
        byte[] nameValue = this.name;
        // A null or empty name writes nothing after the ID.
        if (nameValue != null && nameValue.length > 0) {
            streamContainer.writeAll(nameValue);
        }
    }

    public void writeVersioned(SubStream streamContainer, int version) {
        streamContainer.writeAll(ByteConverter.shortToBytes(this.tag));
        // Version 1 writes the length int-sized and version 2 long-sized; any other version throws
        // CacheException after the tag has already been written.
        if (version != 0x1) {
            if (version != 0x2) {
                throw new CacheException("Unsupported PSD Header version");
            } else {
                streamContainer.writeAll(ByteConverter.longToBytes(this.getLength()));
            }
        } else {
            streamContainer.writeAll(ByteConverter.intToBytes(this.getLength()));
        }
    }
}
