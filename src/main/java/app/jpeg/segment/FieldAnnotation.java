/*
 * Stand-in for the JPEG-LS scan coder: the base that GolombDecoder and AnnotationPredicate extend
 * and that a TileTask writes its code blocks through. It holds the state both sides share: the
 * sample traits (getCodec), the frame, the bit reader or writer, the regular and run
 * interruption contexts and the run index of each component. The scan loop that walks the lines,
 * computes the gradients and calls the sample and run hooks (the JPEG-LS coding engine around the
 * Golomb codes) is not part of this code base, and no served package reads or writes JPEG-LS, so
 * write fails when asked to code a scan.
 */
package app.jpeg.segment;

public abstract class FieldAnnotation {

    /** The message every JPEG-LS entry point fails with. */
    static final String MISSING = "JPEG-LS coding is not available: the JPEG-LS engine is missing and no served package provides it.";

    /** Code-length shift of each run index, from the JPEG-LS run mode. */
    private static final int[] RUN_SHIFTS = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3,
            4, 4, 5, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /** Number of regular-mode contexts, indexed by the magnitude of the quantized gradients. */
    private static final int CONTEXT_COUNT = 365;

    private final ImageCodecBase codec;
    protected final ScanComponent component;
    /** The frame under the name the encoder reads it by; the same object as component. */
    protected final ScanComponent scan;
    private final LineCodec lineCodec;
    /** The bit writer (a BitWriter2) when encoding. */
    protected final LineCodec writer;
    /** The bit reader (a MapEntry) when decoding; the same object as writer. */
    protected final LineCodec bitPos;
    /** Regular-mode contexts. */
    protected final FieldOptions[] options;
    protected final FieldOptions[] fieldOptions;
    /** Run interruption contexts, for interruption types 0 and 1. */
    protected final PdfFont[] readers;
    protected final PdfFont[] contexts;
    /** Current run-length shift of each component, RUN_SHIFTS at its run index. */
    protected final int[] shifts;
    protected final int[] sizeBits;
    private final int[] runIndex;

    private int componentIndex;
    private int rowOffset;
    private int refOffset;

    public FieldAnnotation(ImageCodecBase codec, ScanComponent component, LineCodec lineCodec) {
        this.codec = codec;
        this.component = component;
        this.scan = component;
        this.lineCodec = lineCodec;
        this.writer = lineCodec;
        this.bitPos = lineCodec;
        // The contexts start at A = max(2, (RANGE + 32) / 64); RANGE, the number of error
        // classes, is the codec's row stride.
        int a = Math.max(2, (codec.getRowStride() + 32) / 64);
        this.options = new FieldOptions[CONTEXT_COUNT];
        for (int i = 0; i < CONTEXT_COUNT; i++) {
            options[i] = new FieldOptions(a);
        }
        this.fieldOptions = options;
        this.readers = new PdfFont[]{new PdfFont(0, a, codec.getCount()), new PdfFont(1, a, codec.getCount())};
        this.contexts = readers;
        int components = Math.max(1, component.getBlockCount());
        this.shifts = new int[components];
        this.sizeBits = shifts;
        this.runIndex = new int[components];
    }

    /** Codes the block of the component at index into the scan. */
    public void write(int index, CodeBlock block) {
        throw new UnsupportedOperationException(MISSING);
    }

    /** The sample traits: near-lossless bound, limit, reset threshold and the modular mappings. */
    public ImageCodecBase getCodec() {
        return codec;
    }

    /** The component whose run state is in use. */
    protected int getComponentIndex() {
        return componentIndex;
    }

    /** Offset of the current line in the line buffers. */
    protected int getRowOffset() {
        return rowOffset;
    }

    /** Offset of the line above, the reference line, in the line buffers. */
    protected int getRefOffset() {
        return refOffset;
    }

    protected int getSourceOffset() {
        return getRefOffset();
    }

    /** Sets the component and the current and reference line offsets that the hooks work on. */
    protected void setPosition(int componentIndex, int rowOffset, int refOffset) {
        this.componentIndex = componentIndex;
        this.rowOffset = rowOffset;
        this.refOffset = refOffset;
    }

    /** A full run block was coded: the current component's run index goes up. */
    protected void advanceRun() {
        int c = getComponentIndex();
        if (runIndex[c] < RUN_SHIFTS.length - 1) {
            runIndex[c]++;
            shifts[c] = RUN_SHIFTS[runIndex[c]];
        }
    }

    protected void resetRun() {
        advanceRun();
    }

    /** A run was interrupted: the current component's run index goes down. */
    protected void endRun() {
        int c = getComponentIndex();
        if (runIndex[c] > 0) {
            runIndex[c]--;
            shifts[c] = RUN_SHIFTS[runIndex[c]];
        }
    }

    protected void nextRow() {
        endRun();
    }

    /** Maps a signed error to the unsigned value its Golomb code carries: 2 to 4, -3 to 5. */
    static int toGray(int value) {
        return (value << 1) ^ (value >> 31);
    }

    protected int decodeDelta(int value) {
        return toGray(value);
    }

    // The sample and run hooks the scan loop calls. The decoder and the encoder each write one of
    // the two names of a hook; each name hands on to the other.

    /** Codes one regular-mode sample and returns its reconstructed value. */
    protected int decodeSample(int index, int extra, int base) {
        return reconstructPixel(index, extra, base);
    }

    protected int reconstructPixel(int index, int extra, int base) {
        return decodeSample(index, extra, base);
    }

    /** Codes a run over all components from column i; returns the columns consumed. */
    protected int decodeRun(byte[][] lines, int i) {
        return decodeRunLine(lines, i);
    }

    protected int decodeRunLine(byte[][] lines, int i) {
        return decodeRun(lines, i);
    }

    /** Codes a run of one component from column start; returns the columns consumed. */
    protected int decodeRunPlane(int plane, byte[] line, int start) {
        return decodeRunSingle(plane, line, start);
    }

    protected int decodeRunSingle(int plane, byte[] line, int start) {
        return decodeRunPlane(plane, line, start);
    }
}
