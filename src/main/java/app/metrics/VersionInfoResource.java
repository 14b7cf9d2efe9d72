/*
 * Record holding two version bytes and four int values, written as a LayerRecord body after the
 * record header. Setters only store values, and writeData emits them in a fixed order that differs
 * from the order the fields are declared in.
 */
package app.metrics;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;

public final class VersionInfoResource extends LayerRecord {
    private int count;
    private byte majorVersion;
    private int imageHeight;
    private int imageWidth;
    private byte minorVersion;
    private int dataLength;

    public VersionInfoResource() {
        super(0x24);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public byte getMinorVersion() {
        return this.minorVersion;
    }

    public int getCount() {
        return this.count;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public void setMajorVersion(byte majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(byte minorVersion) {
        this.minorVersion = minorVersion;
    }

    @Override
    public void writeData(SubStream streamContainer) {
        // The header comes first, then majorVersion, minorVersion, imageWidth, dataLength, count
        // and imageHeight in that order, so the height goes last although it is declared third;
        // reordering these calls changes the byte layout.
        this.writeRecordHeader(streamContainer);
        // Each version is written as a single byte; the four ints that follow use the int form of
        // ByteConverter.
        streamContainer.writeByte(this.majorVersion);
        streamContainer.writeByte(this.minorVersion);
        streamContainer.writeAll(ByteConverter.intToBytes(this.imageWidth));
        streamContainer.writeAll(ByteConverter.intToBytes(this.dataLength));
        streamContainer.writeAll(ByteConverter.intToBytes(this.count));
        streamContainer.writeAll(ByteConverter.intToBytes(this.imageHeight));
    }
}
