/*
 * Rebuilds the parts of a JPEG stream for one strip or tile of an old-style JPEG TIFF image
 * (compression 6), where the file keeps only the bare tables and the entropy-coded data. prepare
 * reads the quantization and Huffman tables at the offsets the directory lists and wraps each in
 * its DQT or DHT segment, and fills the frame and scan header fields from the directory: component
 * count, sampling factors (the YCbCr subsampling for the luminance), table ids, restart interval
 * and the frame marker of the JPEG process. hasRemainingData then loads the strip's bytes, which
 * JpegSegmentStream hands out between the headers and the end marker. One encoder covers one strip,
 * so the stream ends after it (marker type 3) and no restart marker joins two strips.
 */
package app.jpeg.segment2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.arrays.TypeUtil;
import image.jpeg.TiffDataType;
import psd.error.FormatException;

final class JpegEncoder {
    private final SubStream source;
    private final TiffDirectory directory;
    private final int width;
    private final int height;
    /** Offsets of the quantization, DC and AC tables, in that order. */
    private final long[][] tableOffsets;
    /** Next byte of the strip to load and the bytes of it not loaded yet. */
    private long position;
    private long remaining;
    /** Headers are assembled here; 2048 bytes hold the largest frame or scan header. */
    private final byte[] outputBuffer = new byte[2048];
    private final byte[][] firstTables = new byte[4][];
    private final byte[][] secondTables = new byte[4][];
    private final byte[][] thirdTables = new byte[4][];
    private byte componentCount;
    private final byte[] componentIds = new byte[4];
    private final byte[] samplingFactors = new byte[4];
    private final byte[] quantTableIds = new byte[4];
    private final byte[] scanIds = new byte[4];
    private final byte[] scanTableIds = new byte[4];
    private int restartInterval;
    private byte frameMarker;
    private byte[] data;
    private int offset;
    private int bytesRemaining;
    private int markerType = 3;
    private int segmentIndex;
    private int segmentLimit;
    private byte rstIndex;

    JpegEncoder(SubStream source, TiffDirectory directory, int width, int height, int stripOffset, int stripByteCount,
            long[][] tableOffsets) {
        this.source = source;
        this.directory = directory;
        this.width = width;
        this.height = height;
        this.position = stripOffset & 0xffffffffL;
        this.remaining = stripByteCount & 0xffffffffL;
        this.tableOffsets = tableOffsets;
    }

    /**
     * Reads the tables and sets the header fields. A table id past the last table given falls
     * back to the last one, so one table may serve every component.
     */
    void prepare() {
        int quantCount = readTables(this.tableOffsets[0], this.firstTables, 0);
        int dcCount = readTables(this.tableOffsets[1], this.secondTables, 1);
        int acCount = readTables(this.tableOffsets[2], this.thirdTables, 2);
        int components = Math.min(this.directory.getSamplesPerPixel() & 0xffff, 4);
        this.componentCount = (byte) components;
        boolean ycbcr = components == 3 && this.directory.getPhotometricInterpretation() == 6;
        int[] subsampling = ycbcr ? this.directory.getYCbCrSubsampling() : new int[] { 1, 1 };
        for (int i = 0; i < components; i++) {
            this.componentIds[i] = (byte) (i + 1);
            this.scanIds[i] = (byte) (i + 1);
            this.samplingFactors[i] = (byte) (i == 0 ? subsampling[0] << 4 | subsampling[1] : 0x11);
            this.quantTableIds[i] = (byte) Math.min(i, Math.max(quantCount - 1, 0));
            this.scanTableIds[i] = (byte) (Math.min(i, Math.max(dcCount - 1, 0)) << 4 | Math.min(i, Math.max(acCount - 1, 0)));
        }
        this.restartInterval = tagValue(515, 0);
        // JPEG process 14 is lossless; 1 (baseline) and anything else use SOF0
        this.frameMarker = (byte) (tagValue(512, 1) == 14 ? 0xC3 : 0xC0);
    }

    /**
     * Wraps each table in its segment: a DQT of 64 bytes (kind 0) or a DHT of 16 code counts and
     * their values (kind 1 for DC, 2 for AC). Returns how many tables were read.
     */
    private int readTables(long[] offsets, byte[][] segments, int kind) {
        if (offsets == null) {
            return 0;
        }
        int count = Math.min(offsets.length, segments.length);
        for (int i = 0; i < count; i++) {
            long at = offsets[i] & 0xffffffffL;
            byte[] body;
            if (kind == 0) {
                body = read(at, 64);
            } else {
                byte[] counts = read(at, 16);
                int values = 0;
                for (byte c : counts) {
                    values += c & 0xff;
                }
                body = new byte[16 + values];
                System.arraycopy(counts, 0, body, 0, 16);
                System.arraycopy(read(at + 16, values), 0, body, 16, values);
            }
            int length = body.length + 3;
            byte[] segment = new byte[length + 2];
            segment[0] = (byte) 0xFF;
            segment[1] = (byte) (kind == 0 ? 0xDB : 0xC4);
            segment[2] = (byte) (length >> 8);
            segment[3] = (byte) length;
            segment[4] = (byte) ((kind == 2 ? 0x10 : 0) | i);
            System.arraycopy(body, 0, segment, 5, body.length);
            segments[i] = segment;
        }
        return count;
    }

    /**
     * The first value of a SHORT or LONG tag of the directory, or the default when it is absent.
     */
    private int tagValue(int tag, int defaultValue) {
        for (TiffDataType entry : this.directory.getEntries()) {
            if ((entry.getRawTag() & 0xffff) != tag) {
                continue;
            }
            int[] ints = TypeUtil.tryCast(entry.getValue(), int[].class);
            if (ints != null && ints.length > 0) {
                return ints[0];
            }
            long[] longs = TypeUtil.tryCast(entry.getValue(), long[].class);
            if (longs != null && longs.length > 0) {
                return (int) longs[0];
            }
        }
        return defaultValue;
    }

    private byte[] read(long at, int count) {
        byte[] bytes = new byte[count];
        synchronized (this.source.value()) {
            this.source.seek(at, 0);
            int done = 0;
            while (done < count) {
                int n = this.source.read(bytes, done, count - done);
                if (n <= 0) {
                    throw new FormatException("Old-style JPEG data ends early");
                }
                done += n;
            }
        }
        return bytes;
    }

    /**
     * Loads what is left of the strip in one piece; false when nothing is left.
     */
    boolean hasRemainingData() {
        if (this.remaining <= 0) {
            return false;
        }
        this.data = read(this.position, (int) this.remaining);
        this.position += this.remaining;
        this.remaining = 0;
        this.offset = 0;
        this.bytesRemaining = this.data.length;
        return true;
    }

    /** Bytes of the strip not loaded yet. */
    long getRemainingSegments() {
        return this.remaining;
    }

    byte[] getOutputBuffer() {
        return this.outputBuffer;
    }

    byte[][] getFirstTables() {
        return this.firstTables;
    }

    byte[][] getSecondTables() {
        return this.secondTables;
    }

    byte[][] getThirdTables() {
        return this.thirdTables;
    }

    byte getComponentCount() {
        return this.componentCount;
    }

    byte[] getComponentIds() {
        return this.componentIds;
    }

    byte[] getSamplingFactors() {
        return this.samplingFactors;
    }

    byte[] getQuantTableIds() {
        return this.quantTableIds;
    }

    byte[] getScanIds() {
        return this.scanIds;
    }

    byte[] getScanTableIds() {
        return this.scanTableIds;
    }

    int getRestartInterval() {
        return this.restartInterval;
    }

    byte getFrameMarker() {
        return this.frameMarker;
    }

    int getWidth() {
        return this.width;
    }

    int getHeight() {
        return this.height;
    }

    byte[] getData() {
        return this.data;
    }

    int getOffset() {
        return this.offset;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    int getBytesRemaining() {
        return this.bytesRemaining;
    }

    int getMarkerType() {
        return this.markerType;
    }

    int getSegmentIndex() {
        return this.segmentIndex;
    }

    int getSegmentLimit() {
        return this.segmentLimit;
    }

    byte getRstIndex() {
        return this.rstIndex;
    }

    void setRstIndex(byte rstIndex) {
        this.rstIndex = rstIndex;
    }
}
