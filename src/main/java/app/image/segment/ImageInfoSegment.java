/*
 * Writes a fixed-layout extension whose second byte is 1. A size byte follows, then four unsigned
 * 16-bit values for the dimensions and densities, four single-byte fields, and finally the padding
 * bytes through the writer from FrameDecoderFactory.create(0). All values come from the one
 * constructor and are written as given.
 */
package app.image.segment;

import app.file.ByteStream;
import app.gif.block.BaseRenderHandler;
import bytewriter.ByteWriter;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import psd.error.ArgumentNullException;

public final class ImageInfoSegment extends BaseRenderHandler {
    /**
     * The {32} default is always replaced, because the only constructor assigns the padding
     * argument, which may be any length.
     */
    private byte[] padding = {32};
    private int width;
    private int height;
    private int xDensity;
    private int yDensity;
    private byte bitDepth;
    private byte channels;
    private byte compression;
    private byte format;


    public ImageInfoSegment(int width, int height, int xDensity, int yDensity, byte bitDepth, byte channels, byte compression, byte format, byte[] padding) {
        this.width = width;
        this.height = height;
        this.xDensity = xDensity;
        this.yDensity = yDensity;
        this.bitDepth = bitDepth;
        this.channels = channels;
        this.compression = compression;
        this.format = format;
        this.padding = padding;
    }

    @Override
    public final void draw(ByteStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        stream.writeByte((byte) (0x21)); // = 33 (extension introducer)
        stream.writeByte((byte) (1));
        // 12 matches the four two-byte values and four single bytes written next.
        stream.writeByte((byte) (12));
        // The writer and the direct writeByte calls go to the same stream, so this order of calls
        // fixes the byte layout.
        var writer = new ByteWriter(stream);
        writer.writeUnsignedShort(this.width);
        writer.writeUnsignedShort(this.height);
        writer.writeUnsignedShort(this.xDensity);
        writer.writeUnsignedShort(this.yDensity);
        stream.writeByte(this.bitDepth);
        stream.writeByte(this.channels);
        stream.writeByte(this.compression);
        stream.writeByte(this.format);
        FrameDecoderFactory.create(0).write(this.padding, stream);
    }

}
