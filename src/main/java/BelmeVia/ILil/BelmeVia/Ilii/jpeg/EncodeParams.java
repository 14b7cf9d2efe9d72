/*
 * Mutable set of JPEG encoding settings: input and output byte buffers, EXIF and ICC resources, a
 * comment, DC and AC table objects, markers, restart and scan limits, precision, and a quality
 * value with a derived scale. Setting quality is the only place with logic: it validates the value
 * and then recomputes scale, so the two change together. newInstance returns a copy made by the
 * copy constructor, which also takes the source and the inherited quantization table from the base
 * options.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import app.format.registry.StreamEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import xmp.metadata.XmpSerializer;
import image.resource.buffer.BufferedResource;
import psd.error.ArgumentOutOfRangeException;
import app.image.jpeg.thumb.JfifHeader;
import app.image.jpeg.thumb.ScanRegion;

public class EncodeParams extends ImageOptions {

    private BufferedResource exif;
    private MapEntry progress;
    /**
     * Defaults to 8 and is changed only through setPrecision or by copying.
     */
    private byte precision = 8;
    private byte[] output;
    private int restartInterval = 0;
    private int scanLimit;
    private int quality;
    /**
     * Starts true; only setOptimize changes it after construction.
     */
    private boolean optimize = true;
    private String comment;
    private BufferedResource icc;
    private JfifHeader acTable;
    private int scale;
    private StreamEncoder dcTable;
    private ScanRegion markers;
    private int pass = 0;
    private byte mode;
    private int maxValue;
    private int stride = 1;
    /**
     * The colour transformation a JPEG-LS frame is coded with; 0, none, until set.
     */
    private int verticalSampling;
    /**
     * Defaults to 104857600 bytes (100 × 1024 × 1024) and is carried over by the copy constructor.
     */
    private int bufferSize = 100 * 1024 * 1024;
    private byte[] input;

    /**
     * Calls setQuality instead of assigning fields so that scale starts consistent with quality:
     * 75 gives a scale of 200 - 150 = 50.
     */
    public EncodeParams() {
        this.setQuality(75);
    }

    /**
     * Shallow copy: the input and output arrays and the table and resource objects are shared with
     * p, not duplicated, so changing a buffer through one instance shows in the other.
     */
    public EncodeParams(final EncodeParams p) {
        super(p);
        this.precision = p.precision;
        this.exif = p.exif;
        this.stride = p.stride;
        this.verticalSampling = p.verticalSampling;
        this.comment = p.comment;
        this.restartInterval = p.restartInterval;
        this.bufferSize = p.bufferSize;
        this.dcTable = p.dcTable;
        this.input = p.input;
        this.acTable = p.acTable;
        this.scanLimit = p.scanLimit;
        this.maxValue = p.maxValue;
        this.markers = p.markers;
        this.optimize = p.optimize;
        this.quality = p.quality;
        this.icc = p.icc;
        this.pass = p.pass;
        this.scale = p.scale;
        this.output = p.output;
        this.mode = p.mode;
        this.setSource(p.getSource());
        this.transform = p.transform;
    }

    public int getVerticalSampling() {
        return this.verticalSampling;
    }

    public void setVerticalSampling(int value) {
        this.verticalSampling = value;
    }

    public void setInput(byte[] value) {
        this.input = value;
    }

    public boolean isOptimize() {
        return this.optimize;
    }

    public void setOptimize(boolean value) {
        this.optimize = value;
    }

    public byte[] getOutput() {
        return this.output;
    }

    public StreamEncoder getDcTable() {
        return this.dcTable;
    }

    public BufferedResource getIcc() {
        return this.icc;
    }

    public JfifHeader getAcTable() {
        return this.acTable;
    }

    public int getScale() {
        return this.scale;
    }

    public String getComment() {
        return this.comment;
    }

    public final byte getMode() {
        return this.mode;
    }

    public void setScanLimit(int value) {
        this.scanLimit = value;
    }

    public void setQuality(int value) {
        // Rejects anything outside 1..100 before touching any state, so a failed call leaves
        // quality and scale unchanged.
        if ((value > 100) || (value <= 0)) {
            throw new ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }

        this.quality = value;

        if (value <= 0) {
            value = 1;
        }
        if (value <= 100) {
            value = value;
        } else {
            value = 100;
        }
        // Two-part mapping from quality to scale. Below 50 it is 5000 / quality with integer
        // division (1 → 5000, 10 → 500, 49 → 102). From 50 up it is 200 - 2 × quality (50 → 100,
        // 75 → 50, 100 → 0), so both parts meet at 100.
        if (value < 50) {
            value = 5000 / value;
        } else {
            value = 200 - (value * 2);
        }

        this.scale = value;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    public int getPass() {
        return this.pass;
    }

    public void setDcTable(StreamEncoder value) {
        this.dcTable = value;
    }

    public void setAcTable(JfifHeader value) {
        this.acTable = value;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public BufferedResource getExif() {
        return this.exif;
    }

    public byte[] getInput() {
        return this.input;
    }

    public MapEntry getProgress() {
        return this.progress;
    }

    public byte getPrecision() {
        return this.precision;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public void setMarkers(ScanRegion value) {
        this.markers = value;
    }

    public ScanRegion getMarkers() {
        return this.markers;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    /**
     * Reads the inherited transform field, which is the same field that setQuantTable writes and
     * the copy constructor copies.
     */
    public XmpSerializer getQuantTable() {
        return this.transform;
    }

    public int getScanLimit() {
        return this.scanLimit;
    }

    public void setExif(BufferedResource value) {
        this.exif = value;
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    @Override
    protected Object newInstance() {
        return new EncodeParams(this);
    }

    public void setOutput(byte[] value) {
        this.output = value;
    }

    public int getStride() {
        return this.stride;
    }

    public void setIcc(BufferedResource value) {
        this.icc = value;
    }

    public void setQuantTable(final XmpSerializer table) {
        this.transform = table;
    }

    public void setPrecision(final byte value) {
        this.precision = value;
    }
}
