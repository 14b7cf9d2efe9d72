/*
 * Stand-in note shared by the lossy WebP (VP8) encoders LossyEncoder and Deflater. The VP8 encoding
 * engine is not part of this code base and the served WebP package only reads WebP, so each encoder
 * keeps the members its callers use and fails in encode.
 */
package encode.writer;

final class WebpEncoding {
    private WebpEncoding() {
    }

    static UnsupportedOperationException missing(String kind) {
        return new UnsupportedOperationException("WebP " + kind + " encoding is not available: the encoder is missing and no served package writes WebP.");
    }
}
