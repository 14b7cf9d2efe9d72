/*
 * Serializes a thumbnail of packed RGB pixels, either as raw planar bytes when format is 0 or as
 * JPEG-encoded bytes otherwise, always after a fixed 28-byte header from writeHeader. beforeWrite
 * checks that the pixel count matches width*height and that only one plane of 24 bits is set.
 * onEnabled stores the encoded bytes in cachedBytes and onDisabled clears them. While the cache is
 * set, encodeThumbnail, dataLength, writeHeader and writeBody all reuse it instead of encoding the
 * pixels again.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import app.array.ArrayAccessor;
import app.array2.MathOps;
import app.geometry.FontFactory;
import app.errors2.CacheIoException;
import app.file.ByteSink;
import app.geometry.ByteConverter;
import app.image.jpeg.thumb.JpegImage;
import app.palette.registry.ImageResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class ThumbnailEntry extends ImageResource {

    public ThumbnailEntry() {
        super();
        this.setId((short) 1036);
    }

    /**
     * Encoder settings passed to JpegImage on every encode; setHeader replaces the instance, so
     * later encodes use the new settings.
     */
    private EncodeParams header = new EncodeParams();

    private int width;

    private int height;

    /**
     * The defaults 24 and 1 are the only values beforeWrite accepts; both also feed getRowStride,
     * getImageSize and the header.
     */
    private short bitsPerPixel = 24;

    private short planeCount = 1;

    /**
     * writeBody writes raw planar bytes for 0 and encoded output for any other value.
     */
    private int format;

    /**
     * One int per pixel, with red in bits 16-23, green in bits 8-15 and blue in bits 0-7, as
     * writeRawImageData extracts them.
     */
    private int[] pixels;

    /**
     * Set only by onEnabled and cleared by onDisabled; while it is set, later changes to pixels or
     * header are not reflected in the encoded output.
     */
    private byte[] cachedBytes;

    /**
     * Gets or sets the format.
     */
    public final int getFormat() {
        return this.format;
    }

    public final void setFormat(int value) {
        this.format = value;
    }

    /**
     * Gets or sets the width.
     */
    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    /**
     * Gets or sets the height.
     */
    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    /**
     * Gets the size of image data.
     */
    public final int getImageSize() {
        // Uses the padded row stride, not width*3, so a 10x5 image gives 32 * 5 * 1 = 160.
        return this.getRowStride() * this.height * this.planeCount;
    }

    /**
     * Gets a row stride.
     */
    public final int getRowStride() {
        int bpl = this.width * this.bitsPerPixel;

        // Rounds the row's bit count up to a multiple of 32 and converts it to bytes: width 10 at
        // 24 bits is 240 bits, (240 + 31) / 32 = 8 words, << 2 gives 32 bytes.
        return (((bpl + 31) / 32) << 2);
    }

    public final void setBitsPerPixel(short value) {
        this.bitsPerPixel = value;
    }

    public final void setPlaneCount(short value) {
        this.planeCount = value;
    }

    /**
     * Gets the thumbnail image data.
     */
    public final int[] getPixels() {
        return this.pixels;
    }

    public final void setPixels(int[] data) {
        this.pixels = data;
    }

    public final void setHeader(EncodeParams value) {
        this.header = value;
    }

    @Override
    protected void writeBody(SubStream stream) {

        if (this.format == 0) {
            this.writeHeader(stream);
            this.writeRawImageData(stream);
        }
        else {
            // Without a cache, writeHeader calls encodeThumbnail again for the compressed size, so
            // the pixels are encoded twice per write.
            byte[] data = this.encodeThumbnail();
            this.writeHeader(stream);
            stream.writeAll(data);
        }
    }

    @Override
    public final int dataLength() {

        // 28 is the header size, six four-byte ints plus two two-byte shorts; raw data adds three
        // bytes per pixel, so 10x5 gives 28 + 150 = 178.
        int count = this.format != 0 ? this.encodeThumbnail().length : this.width * this.height * 3;
        int size = 28 + count;
        return size;
    }

    @Override
    protected final void onEnabled() {

        if (this.format == 1) {
            // Encoding here lets dataLength and writeBody reuse one result instead of each
            // encoding the pixels again.
            this.cachedBytes = this.encodeThumbnail();
        }

        super.onEnabled();
    }

    @Override
    protected final void onDisabled() {

        this.cachedBytes = null;

        super.onDisabled();
    }

    private byte[] encodeThumbnail() {

        // A non-null cache is returned as is, without checking it against the current pixels or
        // size.
        byte[] data = this.cachedBytes;
        if (data != null) {
            return data;
        }

        byte[] buff = null;

        ByteSink mem = new ByteSink();
        try {

            JpegImage jpegImage = new JpegImage(this.header, this.width, this.height);
            try {

                // Sets optimized coding.
                jpegImage.getEncoder().setOptimize(true);

                // Encodes the thumbnail image onto data.
                jpegImage.visit(jpegImage.getBounds(), this.pixels);
                jpegImage.draw(mem);
            }
            finally {
                jpegImage.close();
            }

            // The result is returned but never stored in cachedBytes here.
            buff = mem.toByteArray();
        }
        finally {
            // dispose runs even if encoding throws, and the exception then propagates.
            mem.dispose();
        }

        return buff;
    }

    protected final void writeHeader(SubStream stream) {

        // Format; 1 = kJpegRGB, 0 = kRawRGB;
        stream.writeAll(ByteConverter.intToBytes(this.format));

        stream.writeAll(ByteConverter.intToBytes(this.width));
        stream.writeAll(ByteConverter.intToBytes(this.height));
        stream.writeAll(ByteConverter.intToBytes(this.getRowStride()));
        stream.writeAll(ByteConverter.intToBytes(this.getImageSize())); //totalSize: widthBytes * height * planes

        stream.writeAll(ByteConverter.intToBytes(this.format == 0 ? this.getImageSize() : this.encodeThumbnail().length)); // sizeAfterCompression: compressed Total size

        stream.writeAll(ByteConverter.shortToBytes(this.bitsPerPixel));
        stream.writeAll(ByteConverter.shortToBytes(this.planeCount));
    }

    /**
     * Writes every red byte, then every green byte, then every blue byte; for pixels 0x00AABBCC
     * and 0x00112233 the output is AA 11 BB 22 CC 33.
     */
    private void writeRawImageData(SubStream stream) {

        // Dimensions of the image in pixels and Rgb(3 components, 24 bits)
        int count = this.width * this.height * 3;
        int offset;
        int dataLen = 0;

        // The returned buffer may not be exactly the requested length, so the branches below
        // handle both cases.
        ArrayAccessor<Byte> buff = FontFactory.allocateBuffer(count);
        try {

            if (buff.length() != count) {

                // The buffer is smaller than the image: fill it plane by plane and flush it whenever it is full.
                count = this.pixels.length;
                offset = 0;

                // offset is not reset between planes, so a partly filled buffer continues into the
                // next plane and is flushed only when it is full.
                for (int i = 0; i < this.pixels.length; ) {

                    dataLen = MathOps.minInt(count, buff.length() - offset);
                    count -= dataLen;
                    for (; dataLen > 0; dataLen--) {

                        // The byte cast keeps only the low 8 bits after the shift, so any alpha
                        // bits above bit 23 are dropped.
                        buff.setObject(offset, (byte) (this.pixels[i] >> 16));

                        offset++;
                        i++;
                    }

                    if (offset == buff.length()) {

                        FontFactory.writeBytes(stream.getStream(), buff, 0, buff.length());
                        offset = 0;
                    }
                }

                count = this.pixels.length;

                for (int i = 0; i < this.pixels.length; ) {

                    dataLen = MathOps.minInt(count, buff.length() - offset);
                    count -= dataLen;
                    for (; dataLen > 0; dataLen--) {

                        buff.setObject(offset, (byte) (this.pixels[i] >> 8));

                        offset++;
                        i++;
                    }

                    if (offset == buff.length()) {

                        FontFactory.writeBytes(stream.getStream(), buff, 0, buff.length());
                        offset = 0;
                    }
                }

                count = this.pixels.length;

                for (int i = 0; i < this.pixels.length; ) {

                    dataLen = MathOps.minInt(count, buff.length() - offset);
                    count -= dataLen;
                    for (; dataLen > 0; dataLen--) {

                        buff.setObject(offset, (byte) (this.pixels[i]));

                        offset++;
                        i++;
                    }

                    if (offset == buff.length()) {

                        FontFactory.writeBytes(stream.getStream(), buff, 0, buff.length());
                        offset = 0;
                    }
                }

                // Flushes whatever is left over after the blue plane; offset may be 0 here, in
                // which case nothing is written.
                FontFactory.writeBytes(stream.getStream(), buff, 0, offset);
            }
            else {
                // Planar layout: the red plane, then the green one, then the blue one.
                offset = this.pixels.length;
                dataLen = offset;

                int ip = 0;
                // With 4 pixels, red goes to indices 0-3, green to 4-7 (ip + dataLen) and blue to
                // 8-11 (ip + offset).
                offset <<= 1;  // 2 * offset;

                while (ip < this.pixels.length) {

                    int value = this.pixels[ip];
                    buff.setObject(ip, (byte) (value >> 16)); //red
                    buff.setObject(ip + dataLen, (byte) (value >> 8)); //green
                    buff.setObject(ip + offset, (byte) value); //blue

                    ip++;
                }

                FontFactory.writeBytes(stream.getStream(), buff, 0, buff.length());
            }
        }
        finally {
            // The buffer is handed back in finally, so it is returned even when a write throws.
            FontFactory.release(buff);
        }
    }

    @Override
    public final void beforeWrite() {

        // A null pixel array counts as length 0, which passes only when width*height is 0.
        int length = this.pixels == null ? 0 : this.pixels.length;

        if ((this.width * this.height) != length) {
            throw new CacheIoException("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
        }

        if (this.planeCount != 1) {
            throw new CacheIoException("Only single plane is supported.", this);
        }

        if (this.bitsPerPixel != 24) {
            throw new CacheIoException("Only 24 bits per pixel is supported.", this);
        }
    }
}
