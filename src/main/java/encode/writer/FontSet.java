/*
 * The lossless WebP (VP8L) chunk writer: it writes a VP8L chunk for ARGB pixels into a stream, with
 * the settings of an EncoderConfig; the encoding itself is app.codec.huffman.FontSet.
 */
package encode.writer;

import app.file.ByteStream;

public class FontSet {
    private final ByteStream output;
    private final EncoderConfig config;

    public FontSet(ByteStream output) {
        this(output, new EncoderConfig(0));
    }

    private FontSet(ByteStream output, EncoderConfig config) {
        this.output = output;
        this.config = config;
    }

    /** Creates an encoder writing to the stream with the given settings. */
    public static FontSet create(ByteStream output, EncoderConfig config) {
        return new FontSet(output, config);
    }

    /** Encodes width × height ARGB pixels, row by row. */
    public void encode(int[] pixels, int width, int height) {
        byte[] data = new app.codec.huffman.FontSet(pixels, width, height, (int) config.quality).encode();
        output.write(app.jpeg.tile.ByteUtils.fourCc(1448097868), 0, 4);   // "VP8L"
        output.write(app.jpeg.tile.ByteUtils.toBytes(data.length), 0, 4);
        output.write(data, 0, data.length);
        if ((data.length & 1) != 0) output.writeByte((byte) 0);
    }
}
