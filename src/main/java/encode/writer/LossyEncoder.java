/*
 * Stand-in for the lossy WebP (VP8) encoder of a single image: it writes a "VP8 " chunk for ARGB
 * pixels at a quality from 0 to 100. The VP8 encoding engine is not part of this code base and no
 * served package writes WebP, so encode fails (see WebpEncoding).
 */
package encode.writer;

import app.file.ByteStream;

public class LossyEncoder {
    private final ByteStream output;
    private final float quality;

    public LossyEncoder(ByteStream output, float quality) {
        this.output = output;
        this.quality = quality;
    }

    /** Encodes width × height ARGB pixels, row by row. */
    public void encode(int[] pixels, int width, int height) {
        throw WebpEncoding.missing("lossy");
    }
}
