/*
 * Reads the pixels of one TIFF image directory from a shared byte stream. The constructor picks a
 * strip/tile decoder from the directory's compression code and keeps it as a long-lived instance
 * that getDecoder exposes and setColorModel updates. Each renderTo call locks the stream, wraps it
 * in a sub-stream with a reader in the directory's byte order, and builds a fresh decoder. It then
 * gives that decoder the stored JPEG color model and state linked from the long-lived one, and
 * decodes the requested region into the sink.
 */
package image.tiff.predictor;

import app.tiff.tags.CompressionTag;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.io.binary.BinaryReader;
import image.jpeg.JpegReader;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.png.util.BitFlags;
import app.file.ByteStream;
import app.drawing.filters.CcittDecoder;
import app.drawing.filters.TiffStripReader;
import app.drawing.filters.JpegStripDecoder;
import app.drawing.filters.RleDecoder;
import app.drawing.filters.StripDecoder;
import app.drawing.filters.StyledPathNode;
import app.drawing.filters.TiffJpegReader;
import app.drawing.filters.TiffStripDecoder;
import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import app.geometry.ParamCopier;
import app.lib.core.io.internal.common.runtime.SyncRoots;
import pdf.graphics.PdfUtils;

/**
 * TIFF leaf node reading an image within <code>IFD</code>.
 */
public class IfdImageReader implements ImageRenderer {
    private final int tileWidth;
    private final int tileHeight;
    /**
     * Built once in the constructor; renderTo never decodes with it directly but passes it to
     * ParamCopier for each fresh decoder.
     */
    private final StripTileDecoder decoder;
    private TiffDirectory dataOptions;
    /**
     * Null until setColorModel is called; renderTo hands whatever is stored here to every fresh
     * decoder.
     */
    private JpegReader colorModel;
    private final ImageState imageState;
    /**
     * Stream containing image data.
     */
    private final ByteStream dataStream;

    /**
     * Initializes a new instance of the <see cref="IfdImageReader"/> class.
     *
     * @param iFDOptions image directory options.
     * @param width      output image width, pixels.
     * @param height     output image height, pixels.
     * @param imageData  stream containing image data.
     * @param palette    image state.
     */
    public IfdImageReader(TiffDirectory iFDOptions, int width, int height,
                          ByteStream imageData, ImageState palette) {
        // Both checks run before any field is set, so a null directory or stream fails without
        // building a decoder.
        if (iFDOptions == null)
            throw new ArgumentNullException("dataOptions");
        if (imageData == null)
            throw new ArgumentNullException("dataStream");
        dataOptions = iFDOptions;
        tileWidth = width;
        tileHeight = height;
        dataStream = imageData;
        // imageState must be assigned before createDecoder, because most of its cases read the
        // field rather than the parameter.
        imageState = palette;
        // Any decoder built here runs the StripTileDecoder constructor, so a directory without
        // strip/tile offsets or byte counts fails here with SizeException.
        decoder = createDecoder(palette);
    }

    /**
     * Creates the decoder based on compression scheme tag.
     *
     * @param palette Image state.
     * @return Instance of <see cref="StripTileDecoder"/>.
     */
    private StripTileDecoder createDecoder(ImageState palette) {
        StripTileDecoder decoder = null;
        // Compression codes are matched exactly; any code not listed reaches the default branch
        // and throws.
        switch (dataOptions.getCompression()) {
            case 0x0001: { // none
                // Uncompressed data uses the field imageState; the two JPEG cases below use the
                // palette argument, which is the same object on every call made in this class.
                decoder = new TiffStripDecoder(dataOptions, tileWidth, tileHeight, imageState);
                break;
            }

            case 0x0002: // CCITT Group 3 1-Dimensional Modified Huffman run-length encoding
            case 0x0003: // T.4 bi-level encoding
            case 0x0004: { // T.6 bi-level encoding
                decoder = new CcittDecoder(dataOptions, tileWidth, tileHeight, imageState);
                break;
            }
            case 0x0005: { // LZW (Lempel-Ziv & Welch)
                // The LZW decoder is configured from the directory's predictor, samples per pixel,
                // first bits-per-sample entry, and the row width in samples (tileWidth × samples
                // per pixel). Each setter receives exactly the value shown.
                StyledPathNode decoder_ = new StyledPathNode(dataOptions, tileWidth, tileHeight, imageState);
                decoder = decoder_;
                decoder_.setTileDepth(dataOptions.getPredictor());
                // The 0x0000FFFF masks keep only the low 16 bits, so values are read as unsigned
                // 16-bit fields.
                decoder_.setBitDepth(dataOptions.getSamplesPerPixel() & 0x0000FFFF);
                decoder_.setRowsPerStrip(dataOptions.getBitsPerSample()[0] & 0x0000FFFF);
                decoder_.setPredictor(tileWidth * (dataOptions.getSamplesPerPixel() & 0x0000FFFF));
                // Only the LZW branch sets a mode; the Deflate and RLE branches otherwise get the
                // same four setter calls.
                decoder_.setMode(8);
                break;
            }
            case 0x0006: { // JPEG (old-style)
                decoder = new TiffJpegReader(dataOptions, tileWidth, tileHeight, palette);
                break;
            }
            case 0x0007: { // baseline JPEG
                decoder = new StripDecoder(dataOptions, tileWidth, tileHeight, palette);
                break;
            }
            case 0x0008: // Deflate
            case 0x80B2: { // Deflate
                // Both Deflate codes share one JpegStripDecoder built with the extra true flag,
                // configured like the LZW case.
                TiffStripReader decoder_ = new JpegStripDecoder(dataOptions, tileWidth, tileHeight, imageState, true);
                decoder = decoder_;
                decoder_.setTileDepth(dataOptions.getPredictor());
                decoder_.setBitDepth(dataOptions.getSamplesPerPixel() & 0x0000FFFF);
                decoder_.setRowsPerStrip(dataOptions.getBitsPerSample()[0] & 0x0000FFFF);
                decoder_.setPredictor(tileWidth * (dataOptions.getSamplesPerPixel() & 0x0000FFFF));
                break;
            }
            case 0x8005: { // RLE
                TiffStripReader decoder_ = new RleDecoder(dataOptions, tileWidth, tileHeight, imageState);
                decoder = decoder_;
                decoder_.setTileDepth(dataOptions.getPredictor());
                decoder_.setBitDepth(dataOptions.getSamplesPerPixel() & 0x0000FFFF);
                decoder_.setRowsPerStrip(dataOptions.getBitsPerSample()[0] & 0x0000FFFF);
                decoder_.setPredictor(tileWidth * (dataOptions.getSamplesPerPixel() & 0x0000FFFF));
                break;
            }
            default: {
                // The message names the code through BitFlags against CompressionTag, so the
                // caller sees which compression was rejected.
                throw new ArgumentOutOfRangeException(
                        StringUtils2.concatStrings("codec not supported - Codec #",
                                BitFlags.nameOfSingle(CompressionTag.class, dataOptions.getCompression())));
            }
        }

        return decoder;
    }

    /**
     * Decodes the specified region of the image data to the specified sink.
     *
     * @param region area to decode.
     * @param sink   pixel data writer to receive decoded raster data.
     */
    @Override
    public void renderTo(Rect2 region, TextShaper sink) {
        // decodes tile from image
        synchronized (SyncRoots.getSyncRoot(dataStream)) {
            // The shared stream is repositioned before wrapping, because a previous render may
            // have left it anywhere.
            dataStream.seek(0, 0);
            SubStream nestedData = new SubStream(dataStream);
            try {
                BinaryReader dataBuffer = PdfUtils.createDecoder(nestedData, dataOptions.getByteOrder());
                // A new decoder is built per call, so decoding state from one render does not
                // carry into the next.
                StripTileDecoder decoder_ = createDecoder(imageState);
                // The stored color model is applied first, then ParamCopier links this decoder
                // with the constructor-built one.
                decoder_.setSource(colorModel);
                ParamCopier.copyData(decoder_, decoder, null, null);
                decoder_.decodeTile(dataBuffer, region.copy(), sink);
            } finally {
                // Closing in finally releases the sub-stream even when the reader or decodeTile
                // throws.
                nestedData.close();
            }
        }
    }

    /**
     * Sets the embedded JPEG image color model.
     *
     * @param colorModel The color model.
     */
    public void setColorModel(JpegReader colorModel) {
        // Reference comparison: the long-lived decoder is updated only when a different object is
        // passed, including a change to or from null.
        if (this.colorModel != colorModel) {
            this.colorModel = colorModel;
            decoder.setSource(colorModel);
        }
    }

    /**
     * Gets the TIFF strip/tile decoder implementation.
     */
    public StripTileDecoder getDecoder() {
        return decoder;
    }

    /**
     * Creates image settings from this node.
     *
     * @return Instance of <see cref="ImageMetadata"/>.
     */
    @Override
    public ImageMetadata createSettings() {
        throw new NotImplementedException();
    }

    /**
     * Processes the specified region.
     *
     * @param region     region to process.
     * @param settings   image settings.
     * @param colorSpace color space converter.
     */
    @Override
    public void processRectangle(Rect2 region, ImageMetadata settings, PixelConverter colorSpace) {
        throw new NotImplementedException();
    }

    /**
     * Returns <b>false</b>.
     */
    @Override
    public boolean isDone() {
        return false;
    }
}
