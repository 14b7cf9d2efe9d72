/*
 * Opens a metafile stream, identifies its type with ImageSizeProbe, reads the headers that type
 * has, and remembers where the record data starts. Queries then dispatch on the type. Types 3 to 5
 * answer from the enhanced header and type 2 from the placeable header. Type 1 plays its records
 * through a bounds tracer the first time its bounds are requested. Any other type makes the
 * getters throw InvalidOperationException.
 */
package app.codec.region;

import app.file.ByteSink;
import app.file.ByteStream;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import psd.error.InvalidOperationException;
import image.bitmap.meta.ImageSizeProbe;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class MetafileReader {

    /**
     * Bounds reported for a placeable metafile whose header has no area.
     */
    static final FloatRect DEFAULT_BOUNDS = new FloatRect(0.0F, 0.0F, 1280.0F, 1024.0F);
    /**
     * Same dimensions as DEFAULT_BOUNDS.
     */
    static final FloatSize DEFAULT_SIZE = new FloatSize(1280.0F, 1024.0F);

    private final ByteStream input;
    private final int metafileType;

    /**
     * Set only for type 2 and null otherwise, so its uses sit behind a type check.
     */
    private PlaceableHeader placeableReader;
    /**
     * Set only for types 3, 4 and 5.
     */
    private WmfHeader enhancedReader;
    /**
     * Set for every non-enhanced type and read after any placeable header.
     */
    private RecordHeader recordHeader;
    /**
     * Type 1 bounds cache. copyInto fills it in place, and getBounds returns this same object.
     */
    private FloatRect bounds = FloatRect.DEFAULT.copyRect();
    /**
     * Stream position just past the headers, narrowed to int.
     */
    private int dataOffset;

    public MetafileReader(ByteStream input) {
        this.input = input;
        metafileType = ImageSizeProbe.detectFormatFromStream(input);
        // Detection may move the stream, so it is rewound before any header is parsed.
        input.setPosition(0L);
        BinaryReader r = new BinaryReader(input);
        if (this.isEnhanced()) {
            this.enhancedReader = new WmfHeader();
            this.enhancedReader.readHeader(r);
        } else {
            // For type 2 the placeable header precedes the record header. Both read from the same
            // reader, so this order is required.
            if (this.isPlaceable()) {
                this.placeableReader = new PlaceableHeader();
                placeableReader.read(r);
            }
            this.recordHeader = new RecordHeader();
            this.recordHeader.readHeader(r);
        }
        dataOffset = (int) input.getPosition();
    }

    /**
     * Wraps the array in a ByteSink so the same header parsing runs over in-memory data.
     */
    public MetafileReader(byte[] buffer) {
        this(new ByteSink(buffer));
    }

    // Types 3, 4 and 5 carry the enhanced header; 1 and 2 carry record headers.
    private boolean isEnhanced() {
        int t = this.metafileType;
        return t == 3
                || t == 5
                || t == 4;
    }

    /**
     * Record metafiles without a placeable header fall back to 96.
     */
    private float getPlaceableDpi() {
        if (this.isPlaceable()) {
            return this.placeableReader.getUnitsPerInch();
        } else {
            return 96f;
        }
    }

    private boolean isPlaceable() {
        return this.metafileType == 2;
    }

    /**
     * Types 1 and 2 share getPlaceableDpi, while enhanced types return the header's getDpiX value.
     */
    public float getHorizontalDpi() {
        switch (this.metafileType) {
            case 1:
            case 2:
                return getPlaceableDpi();
            case 3:
            case 4:
            case 5:
                return enhancedReader.getDpiX();
        }
        throw new InvalidOperationException("Unknown metafile type.");
    }

    final ByteStream getStream() {
        return input;
    }

    /**
     * Enhanced types return the header's getDpiY value here.
     */
    public float getVerticalDpi() {
        switch (this.metafileType) {
            case 1:
            case 2:
                return getPlaceableDpi();
            case 3:
            case 4:
            case 5:
                return enhancedReader.getDpiY();
        }
        throw new InvalidOperationException("Unknown metafile type.");
    }

    public FloatSize getSize() {
        return getBounds().getSize();
    }

    public FloatRect getBounds() {
        switch (this.metafileType) {
            case 2:
                if (placeableReader.hasArea()) {
                    return this.placeableReader.getBounds();
                }
                return DEFAULT_BOUNDS;
            case 1:
                // Without a placeable header the bounds are found by playing the records once.
                if (bounds.isEmpty()) {
                    AbstractMetafileCanvas player = new WmfPlayer();
                    PathBoundsTracer sp = new PathBoundsTracer(player);
                    player.initialize(this, sp, new EmptyRecord());
                    (sp.getBounds()).copyInto(bounds);
                }
                return bounds;
            case 3:
            case 4:
            case 5:
                return enhancedReader.getFrame();
        }
        throw new InvalidOperationException("Unknown metafile type.");
    }

    /**
     * Returns the header length captured in the constructor, not the length of the stream.
     */
    final int getRecordsOffset() {
        return this.dataOffset;
    }

    final int getMetafileType() {
        return this.metafileType;
    }

    /**
     * Enhanced metafiles report 0; otherwise the record header's getRecordType value is returned.
     */
    final int getPreambleSize() {
        return (this.isEnhanced()) ? 0 : this.recordHeader.getRecordType();
    }

}
