/*
 * Base of the segments a SegmentWriter queues for a JPEG-LS stream. write is what the writer
 * calls; it hands the sink to writeTo wrapped in a JpegWriter, and writeTo in turn hands the bare
 * sink to run. A segment overrides whichever of writeTo (marker segments built from bytes) or run
 * (segments that encode image data into the sink) suits it; a segment that overrides neither
 * fails when written.
 */
package app.jpeg.segment;

import app.file.ByteSink;

public abstract class ValueNode {

    /** Writes this segment to the sink. */
    public void write(ByteSink sink) {
        writeTo(new JpegWriter(sink));
    }

    /** Writes this segment through a JpegWriter; by default passes its sink to run. */
    public void writeTo(JpegWriter writer) {
        run(writer.getSink());
    }

    /**
     * Builds the JPEG-LS scan coder that writes one scan into the sink. Stand-in: the JPEG-LS
     * coding engine is not part of this code base and no served package provides it, so this fails.
     */
    public static FieldAnnotation createWriter(ByteSink sink, ScanComponent component, app.image.jpeg.thumb.ScanRegion region) {
        throw new UnsupportedOperationException(FieldAnnotation.MISSING);
    }

    /**
     * Builds the line transform that feeds one component's bytes, from the given offset, to the scan
     * coder. Stand-in, as createWriter.
     */
    public static CodeBlock createBlock(int index, app.array.ArrayAccessor<Byte> buffer, int offset, ScanComponent component, int xIndex) {
        throw new UnsupportedOperationException(FieldAnnotation.MISSING);
    }

    /** Writes this segment's data to the sink; segments that override writeTo need not override it. */
    public void run(ByteSink sink) {
        throw new UnsupportedOperationException(getClass().getName() + " does not write any data.");
    }
}
