/*
 * Stand-in for the JPEG-LS scan coder: the base that GolombDecoder extends and that a TileTask
 * writes its code blocks through. The JPEG-LS coding engine around the Golomb codes that
 * GolombDecoder reads (context modelling, prediction, run mode, the encoder side) is not part of
 * this code base, and no served package reads or writes JPEG-LS, so this class keeps only what its
 * callers use and fails when asked to code a scan.
 */
package app.jpeg.segment;

public class FieldAnnotation {

    /** The message every JPEG-LS entry point fails with. */
    static final String MISSING = "JPEG-LS coding is not available: the JPEG-LS engine is missing and no served package provides it.";

    private final ImageCodecBase codec;
    private final ScanComponent component;
    private final LineCodec lineCodec;

    public FieldAnnotation(ImageCodecBase codec, ScanComponent component, LineCodec lineCodec) {
        this.codec = codec;
        this.component = component;
        this.lineCodec = lineCodec;
    }

    /** Codes the block of the component at index into the scan. */
    public void write(int index, CodeBlock block) {
        throw new UnsupportedOperationException(MISSING);
    }
}
