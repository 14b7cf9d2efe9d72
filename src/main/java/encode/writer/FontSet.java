/*
 * Stand-in for the lossless WebP (VP8L) encoder: it writes a VP8L chunk for ARGB pixels into a
 * stream, with the settings of an EncoderConfig. The VP8L encoding engine is not part of this code
 * base and no served package writes WebP, so encode fails (see WebpEncoding).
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
        throw WebpEncoding.missing("lossless");
    }
}
