/*
 * State of one JPEG decode, shared by the scan decoders, the entropy decoders and the tile
 * operations that read the same stream. It keeps the source, the frame and scan headers read so
 * far, the Huffman and quantization tables by table id, the restart interval and the MCU layout of
 * the current scan. Tables that come apart from the image data, as in a TIFF JPEGTables tag, are
 * read from the segment stream the first time getTables is asked for them.
 */
package app.jpeg.segment;

import app.jpeg.JpegLsParameters;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import jpeg.progressive.LookupTable;

public class DecodeContext {
    private final BufferedSource source;
    private FrameHeader frame;
    private ScanHeader scan;
    /**
     * Tables by table id (the Huffman tables by their header byte, class and id, so a DC and an AC
     * table of one id both stay); a table read later under the same key replaces the earlier one.
     */
    private final HashDictionary<Integer, HuffmanTable> huffmanTables = new HashDictionary<Integer, HuffmanTable>();
    private final HashDictionary<Integer, QuantTable> quantTables = new HashDictionary<Integer, QuantTable>();
    private int restartInterval;
    private boolean progressive;
    private boolean blockEnd;
    private int mcusPerLine;
    private int mcuRowCount;
    private int scanStep;
    private LookupTable depth;
    private BufferedSource segmentStream;
    private Tables tables;
    /**
     * The preset parameters of a JPEG-LS frame, null until an LSE segment sets them.
     */
    private JpegLsParameters lseParameters;
    /**
     * The Adobe segment and the JPEG-LS preset region of the image, null until the reader of
     * those segments sets them.
     */
    private AdobeMarker adobeMarker;
    private app.image.jpeg.thumb.ScanRegion markers;

    public DecodeContext(BufferedSource source) {
        this.source = source;
    }

    public BufferedSource getSource() {
        return this.source;
    }

    /**
     * The same source as getSource, under the name the entropy decoders read it by.
     */
    public BufferedSource getInput() {
        return this.source;
    }

    /**
     * The same source as getSource, under the name the lossless decoder reads it by.
     */
    public BufferedSource getStream() {
        return this.source;
    }

    /**
     * The same source as getSource, under the names the tile decoders rewind and read it by.
     */
    public BufferedSource getOffset() {
        return this.source;
    }

    public BufferedSource getContexts() {
        return this.source;
    }

    public FrameHeader getFrame() {
        return this.frame;
    }

    public void setFrame(FrameHeader frame) {
        this.frame = frame;
    }

    public FrameHeader getFrameHeader() {
        return this.frame;
    }

    /**
     * Stores the frame header read from a start-of-frame segment.
     */
    public void setSegmentData(FrameHeader frame) {
        this.frame = frame;
    }

    public ScanHeader getScan() {
        return this.scan;
    }

    public void setScan(ScanHeader scan) {
        this.scan = scan;
    }

    public ScanHeader getScanHeader() {
        return this.scan;
    }

    public void setScanHeader(ScanHeader scan) {
        this.scan = scan;
    }

    public HashDictionary<Integer, HuffmanTable> getHuffmanTables() {
        return this.huffmanTables;
    }

    public HashDictionary<Integer, HuffmanTable> getHuffmanStore() {
        return this.huffmanTables;
    }

    public HashDictionary<Integer, QuantTable> getQuantStore() {
        return this.quantTables;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    /**
     * True when a restart interval is set, so restart markers break up the entropy-coded data.
     */
    public boolean hasRestart() {
        return this.restartInterval != 0;
    }

    public boolean isProgressive() {
        return this.progressive;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    /**
     * True when a scan ends its blocks early: it holds fewer components than the frame, or restart
     * markers cut it up.
     */
    public boolean isBlockEnd() {
        return this.blockEnd;
    }

    public void setBlockEnd(boolean blockEnd) {
        this.blockEnd = blockEnd;
    }

    /**
     * Sets the number of MCUs across one line of the current scan.
     */
    public void setCount(int mcusPerLine) {
        this.mcusPerLine = mcusPerLine;
    }

    public int getMcuColsPerRow() {
        return this.mcusPerLine;
    }

    public void setMcuRowCount(int mcuRowCount) {
        this.mcuRowCount = mcuRowCount;
    }

    public int getMcuRowsTotal() {
        return this.mcuRowCount;
    }

    /**
     * Sets the block rows one MCU row covers in the current scan: 1 for an interleaved scan, the
     * component's vertical sampling factor for a scan of one component.
     */
    public void setScanStep(int scanStep) {
        this.scanStep = scanStep;
    }

    public int getRestartSize() {
        return this.scanStep;
    }

    /**
     * Eight units per MCU across the line; with the callers' factor of 16 bytes a unit, one block
     * row of a component costs 128 bytes (64 two-byte coefficients) for each MCU.
     */
    public int getUnitSize() {
        return this.mcusPerLine << 3;
    }

    /**
     * The decode's own copy of the sample lookup table.
     */
    public LookupTable getDepth() {
        return this.depth;
    }

    public void setDepth(LookupTable depth) {
        this.depth = depth;
    }

    public AdobeMarker getAdobeMarker() {
        return this.adobeMarker;
    }

    public void setAdobeMarker(AdobeMarker adobeMarker) {
        this.adobeMarker = adobeMarker;
    }

    public app.image.jpeg.thumb.ScanRegion getMarkers() {
        return this.markers;
    }

    public void setMarkers(app.image.jpeg.thumb.ScanRegion markers) {
        this.markers = markers;
    }

    public void setLseParameters(JpegLsParameters lseParameters) {
        this.lseParameters = lseParameters;
    }

    /**
     * Sets the stream holding tables that come apart from the image data; any tables read from an
     * earlier stream are dropped.
     */
    public void setSegmentStream(BufferedSource segmentStream) {
        this.segmentStream = segmentStream;
        this.tables = null;
    }

    /**
     * Sets tables that come apart from the image data, such as those a TIFF strip decoder parsed
     * from the JPEGTables tag.
     */
    public void setTables(HuffmanTable[] huffmanTables, QuantTable[] quantTables) {
        this.tables = new Tables(huffmanTables, quantTables);
    }

    /**
     * The tables set through setTables, or those of the segment stream, read up to its first
     * frame, scan or end marker; null when neither is set.
     */
    public Tables getTables() {
        if (this.tables == null && this.segmentStream != null) {
            this.tables = Tables.read(this.segmentStream);
        }
        return this.tables;
    }

    /**
     * The tables of the segment stream, as getTables gives them.
     */
    public Tables getOptions() {
        return getTables();
    }

    /**
     * Huffman and quantization tables read from one table stream, in stream order.
     */
    public static final class Tables {
        private final HuffmanTable[] huffmanTables;
        private final QuantTable[] quantTables;

        private Tables(HuffmanTable[] huffmanTables, QuantTable[] quantTables) {
            this.huffmanTables = huffmanTables;
            this.quantTables = quantTables;
        }

        static Tables read(BufferedSource stream) {
            ResizableList<HuffmanTable> huffman = new ResizableList<>();
            ResizableList<QuantTable> quant = new ResizableList<>();
            boolean done = false;
            while (!done) {
                byte marker = stream.readMarker();
                switch (marker) {
                    case -40: // start of image
                    case 1: // no known marker
                        break;
                    case -60: // define huffman tables
                        for (HuffmanTable table : HuffmanTable.readTables(stream)) {
                            huffman.addItem(table);
                        }
                        break;
                    case -37: // define quantization tables
                        for (QuantTable table : QuantTable.readTables(stream)) {
                            quant.addItem(table);
                        }
                        break;
                    case -64:
                    case -63:
                    case -62:
                    case -61: // start of frame
                    case -38: // start of scan
                    case -39: // end of image, also given at the end of the stream
                        done = true;
                        break;
                    default: {
                        int[] length = {0};
                        if (!stream.readUnsignedShort(length)) {
                            done = true;
                        } else {
                            stream.skip(length[0] - 2);
                        }
                        break;
                    }
                }
            }
            HuffmanTable[] huffmanArray = new HuffmanTable[huffman.size()];
            for (int i = 0; i < huffmanArray.length; i++) {
                huffmanArray[i] = huffman.get(i);
            }
            QuantTable[] quantArray = new QuantTable[quant.size()];
            for (int i = 0; i < quantArray.length; i++) {
                quantArray[i] = quant.get(i);
            }
            return new Tables(huffmanArray, quantArray);
        }

        public HuffmanTable[] getHuffmanTables() {
            return this.huffmanTables;
        }

        public QuantTable[] getQuantTables() {
            return this.quantTables;
        }
    }
}
