/*
 * Stand-in for the lossy WebP (VP8) encoder of an animation frame: it writes the frame's image
 * chunks for ARGB pixels into a sink. The VP8 encoding engine is not part of this code base and no
 * served package writes WebP, so encode fails (see WebpEncoding).
 */
package encode.writer;

import app.file.ByteStream;

public class Deflater {
    private final ByteStream output;

    public Deflater(ByteStream output) {
        this.output = output;
    }

    /** Encodes width × height ARGB pixels, row by row; the animation path passes false for option. */
    public void encode(int[] pixels, int width, int height, boolean option) {
        throw WebpEncoding.missing("lossy");
    }
}
