/*
 * Holds a Photoshop JPEG thumbnail resource: the JPEG bytes plus the width, height and compressed
 * size from its 28-byte header. An instance is built either by JPEG-encoding an image or by
 * parsing resource bytes, and toBytes writes the same header layout back. Format, planes and bits
 * per pixel are constants. The row width and total size are computed from width and height rather
 * than stored, so parsing rejects headers that disagree with them.
 */
package app.imaging.photoshop;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import app.array2.NumberOps;
import app.array2.ShortUtil;
import app.array2.StringUtils2;
import app.file.ByteSink;
import psd.error.ArgumentException;

public class PhotoshopThumbnail {

    /**
     * These are the JPEG-encoded bytes; compressedSize equals their length once either constructor
     * finishes.
     */
    private byte[] jpegData;
    private int height;
    private int width;
    private int compressedSize;

    private PhotoshopThumbnail() {
    }

    public PhotoshopThumbnail(Image2 bitmap) {
        ByteSink py2Result = new ByteSink();
        try {
            EncodeParams options = new EncodeParams();
            options.setRestartInterval(0);
            options.setPrecision((byte)8);
            options.setStride(4);
            options.setQuality(100);
            // The sink's bytes are taken before the finally block disposes the sink.
            bitmap.exportTo(py2Result, options, Rect2.empty());
            jpegData = py2Result.toByteArray();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            compressedSize = jpegData.length;
        } finally {
            py2Result.dispose();
        }
    }

    /**
     * Parses a thumbnail resource.
     *
     * @param resourceData
     * The thumbnail resource bytes, a 28 byte header followed by the JPEG data.
     */
    public static PhotoshopThumbnail fromBytes(byte[] resourceData) {
        // Input shorter than the fixed header is rejected; exactly 28 bytes gives empty JPEG data
        // and requires a compressed size of zero.
        if (resourceData == null || resourceData.length < 28) {
            throw new ArgumentException("Photoshop thumbnail resource byte array is null or smaller than header size");
        }
        PhotoshopThumbnail thumbnailResource = new PhotoshopThumbnail();
        int format = ByteConverter.readInt(resourceData, 0);
        if (format != thumbnailResource.getFormat()) {
            throw new ArgumentException("Photoshop thumbnail resource format should be 1 for kJpegRGB");
        }
        // Width and height must be stored before the WidthBytes and TotalSize checks, because both
        // getters compute their values from these fields.
        thumbnailResource.width = ByteConverter.readInt(resourceData, 4);
        thumbnailResource.height = ByteConverter.readInt(resourceData, 8);
        int widthBytes = ByteConverter.readInt(resourceData, 12);
        if (widthBytes != thumbnailResource.getWidthBytes()) {
            throw new ArgumentException(StringUtils2.concatStrings("Photoshop thumbnail resource WidthBytes value is invalid: ", NumberOps.toRadixString(widthBytes)));
        }
        int totalSize = ByteConverter.readInt(resourceData, 16);
        if (totalSize != thumbnailResource.getTotalSize()) {
            throw new ArgumentException(StringUtils2.concatStrings("Photoshop thumbnail resource TotalSize value is invalid: ", NumberOps.toRadixString(totalSize)));
        }
        thumbnailResource.compressedSize = ByteConverter.readInt(resourceData, 20);
        // Everything after the header is taken as JPEG data, and the header's compressed size must
        // match that byte count exactly.
        int jpegDataSize = resourceData.length - 28;
        if (thumbnailResource.compressedSize != jpegDataSize) {
            throw new ArgumentException("Photoshop thumbnail resource compressed size value differs from actual value");
        }
        short bitsPerPixel = ByteConverter.readShort(resourceData, 24);
        if (thumbnailResource.getBitsPerPixel() != bitsPerPixel) {
            throw new ArgumentException(StringUtils2.concatStrings("Photoshop thumbnail resource bits per pixel value should be 24 instead of: ", ShortUtil.formatShortPlain(bitsPerPixel)));
        }
        short planes = ByteConverter.readShort(resourceData, 26);
        if (planes != thumbnailResource.getPlanes()) {
            throw new ArgumentException(StringUtils2.concatStrings("Photoshop thumbnail resource number of planes value should be 1 instead of: ", ShortUtil.formatShortPlain(planes)));
        }
        thumbnailResource.jpegData = new byte[jpegDataSize];
        System.arraycopy(resourceData, 28, thumbnailResource.jpegData, 0, jpegDataSize);
        return thumbnailResource;
    }

    /**
     * Serializes the header followed by the JPEG data.
     *
     * @return The thumbnail resource bytes.
     */
    public byte[] toBytes() {
        byte[] data = getJpegData();
        byte[] buffer = new byte[28 + data.length];
        // Header fields go at the same offsets fromBytes reads: format at 0, width at 4, height at
        // 8, row width at 12, total size at 16, compressed size at 20, bits per pixel at 24 and
        // planes at 26, big-endian as fromBytes reads them.
        ByteConverter.writeInt(getFormat(), buffer, 0);
        ByteConverter.writeInt(width, buffer, 4);
        ByteConverter.writeInt(height, buffer, 8);
        ByteConverter.writeInt(getWidthBytes(), buffer, 12);
        ByteConverter.writeInt(getTotalSize(), buffer, 16);
        ByteConverter.writeInt(compressedSize, buffer, 20);
        ByteConverter.writeShort(getBitsPerPixel(), buffer, 24);
        ByteConverter.writeShort(getPlanes(), buffer, 26);
        System.arraycopy(data, 0, buffer, 28, data.length);
        return buffer;
    }

    /**
     * Gets format.
     */
    public int getFormat() {
        return 1;
    }

    /**
     * Gets planes.
     */
    public short getPlanes() {
        return 1;
    }

    /**
     * Gets bits per pixel.
     */
    public short getBitsPerPixel() {
        return 24;
    }

    /**
     * Gets jpeg data.
     */
    public byte[] getJpegData() {
        return jpegData;
    }

    /**
     * Gets total size.
     */
    public int getTotalSize() {
        // For a width of 10 and a height of 5, this is 32 times 5 times 1, which gives 160.
        return getWidthBytes() * height * getPlanes();
    }

    /**
     * Gets width bytes, the row size padded to a multiple of four bytes.
     */
    public int getWidthBytes() {
        // Bits per row are rounded up to whole 32-bit words and then converted to bytes; a width
        // of 10 gives 240 bits, (240 + 31) / 32 = 8 words, and shifting left by 2 gives 32 bytes.
        return ((width * getBitsPerPixel() + 31) / 32) << 2;
    }
}
