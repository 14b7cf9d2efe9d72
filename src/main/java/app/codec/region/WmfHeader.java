/*
 * Reads a header giving a bounds rectangle, a frame in hundredths of a millimetre and the device
 * size in pixels and in millimetres. From these it derives resolution in dots per inch and a frame
 * converted to pixels. After reading, the stream is left at the offset named by the header's
 * second field, so reading continues there rather than right after the fields consumed.
 */
package app.codec.region;

import app.canvas.FloatRect;
import app.canvas.IntRect;
import app.numeric.MathUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class WmfHeader {
    private IntRect bounds = IntRect.EMPTY.copy();
    private int deviceHeight;
    private int deviceWidth;
    private IntRect frame = IntRect.EMPTY.copy();
    private int heightMm;
    private int widthMm;

    /**
     * Scales by pixels per hundredth of a millimetre and rounds to int; for example 2540 with 1920
     * pixels over 508 mm gives 2540 * 1920 / 50800 = 96.
     */
    private static int hundredthMmToPixels(float hundredthMillimeters, int deviceSize, int physicalSizeMm) {
        return MathUtil.roundToInt((hundredthMillimeters * ((float) deviceSize)) / (((float) physicalSizeMm) * 100.0f));
    }

    public IntRect getBounds() {
        return this.bounds;
    }

    public void readHeader(BinaryReader binaryReader) {
        binaryReader.readUInt32();
        // Used at the end as an absolute stream position.
        long readUInt32 = binaryReader.readUInt32();
        IntRect fromCorners = IntRect.fromCorners(binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32());
        fromCorners.copyTo(this.bounds);
        IntRect fromCorners2 = IntRect.fromCorners(binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32());
        fromCorners2.copyTo(this.frame);
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt16();
        binaryReader.readUInt16();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        this.deviceWidth = binaryReader.readInt32();
        this.deviceHeight = binaryReader.readInt32();
        this.widthMm = binaryReader.readInt32();
        this.heightMm = binaryReader.readInt32();
        // Skips whatever lies between the last field read and this offset.
        binaryReader.getBaseStream().setPosition(readUInt32);
    }

    public float getDpiX() {
        // Converts the physical width to inches with 25.4 mm per inch; 1920 pixels over 508 mm is
        // 20 inches, giving 96. A zero millimetre width gives an infinite or NaN result.
        return (float) (((double) this.deviceWidth) / (((double) this.widthMm) / 25.4d));
    }

    /**
     * Position and size are each converted separately, with horizontal values scaled by the width
     * pair and vertical values by the height pair.
     */
    final FloatRect getFrame() {
        return new FloatRect(hundredthMmToPixels((float) this.frame.getX(), this.deviceWidth, this.widthMm), hundredthMmToPixels((float) this.frame.getY(), this.deviceHeight, this.heightMm), hundredthMmToPixels((float) this.frame.getWidth(), this.deviceWidth, this.widthMm), hundredthMmToPixels((float) this.frame.getHeight(), this.deviceHeight, this.heightMm));
    }

    public float getDpiY() {
        return (float) (((double) this.deviceHeight) / (((double) this.heightMm) / 25.4d));
    }
}
