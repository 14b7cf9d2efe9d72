/*
 * Holds metadata for an encapsulated PostScript image and answers image queries through a raster
 * preview page that subclasses supply. Width, height and pixel format first require
 * hasRasterPreview and then read the image that resolveImage returns. exportTo hands saving to
 * that resolved image and fails when none exists. findBestPage scans getPages to choose a preview,
 * setTag pushes a tag onto every page, and releaseResources disposes the cached JPEG. Point2 and
 * DateTime values are copied on the way in and out, so callers never share them with this object,
 * and writing the format itself is not supported.
 */
package app.codec.payload;

import app.lib.core.internal.failures.GeneralFailure;
import app.collections2.ResizableList;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.image.jpeg.thumb.JpegImage;
import app.array2.DateTime;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import psd.error.NotImplementedException;
import app.arrays.Operators;

/**
 * Implements base functionality for EPS image.
 */
public abstract class ImageBase extends EffectFilter {
    /**
     * When applyDefaults is true, applyDefaults runs while every text field is still null, so
     * creator, name and header always get default values. The fresh DateTime assigned below is
     * then replaced by a default one. Field initializers of subclasses have not run yet at this
     * point.
     */
    protected ImageBase(boolean applyDefaults) {
        this.options = new DateTime();
        this.bounds = new Point2();
        this.exportBounds = new Point2();

        this.pageNumber = null;
        this.defaultPage = null;
        if (applyDefaults) {
            applyDefaults();
        }
    }

    /**
     * Gets the bounding box.
     *
     * @return The bounding box.
     */
    public final Point2 getExportBounds() {
        // Returns a copy, so changing the returned Point2 leaves the stored bounds unchanged.
        return this.exportBounds.copy();
    }

    /**
     * Sets a number of EPS page.
     *
     * @param value A number of EPS page.
     */
    public final void setPageNumber(Integer value) {
        this.pageNumber = value;
    }

    /**
     * Sets the caption of EPS.
     *
     * @param value The caption of EPS.
     */
    public final void setCaption(String value) {
        this.caption = value;
    }

    /**
     * Gets the name of EPS.
     *
     * @return The name of EPS.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Saves the image to a stream container.
     *
     * @param streamContainer        Stream container.
     * @param sizeOptions - Size options.
     * @param options                - Advanced options.
     */
    @Override
    public void exportTo(ByteStream streamContainer, ImageOptions sizeOptions, Rect2 options) {
        // The resolved image receives the same size options. A null result is reported as
        // GeneralFailure, whereas the size and format getters report a missing preview as
        // NotImplementedException.
        Image2 bitmap = resolveImage(sizeOptions);
        if (null == bitmap) {
            throw new GeneralFailure(
                    "Currently only raster preview is supported, which is absent in the current image");
        }

        bitmap.exportTo(streamContainer, sizeOptions, options);
    }

    /**
     * Sets the date value; a copy is stored.
     *
     * @param dt The date value.
     */
    public final void setOptions(DateTime dt) {
        // Stores a copy, so later changes to dt do not reach this object; dt must not be null
        // because copy is called on it.
        this.options = dt.copy();
    }

    /**
     * Calculates a predicted size in bytes.
     *
     * @return The size in bytes.
     */
    @Override
    public long getEstimatedBytes() {
        // Fixed estimate of 1024 * 256 = 262144 bytes, whatever the pages or raw data hold.
        return 1024 * 256;
    }

    /**
     * Sets a software creator.
     *
     * @param value The software creator.
     */
    public final void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Gets the length of EPS image.
     *
     * @return The length of EPS image.
     */
    public final long getLength() {
        return this.length;
    }

    /**
     * Sets the length of EPS image.
     *
     * @param value The length of EPS image.
     */
    public final void setLength(long value) {
        this.length = value;
    }

    /**
     * Information about pixel format of the image
     */
    @Override
    public int getPixelFormat() {
        // The guard runs first, so a missing preview is reported as NotImplementedException
        // instead of being passed on to resolveImage(null).
        if (!hasRasterPreview()) {
            throw new NotImplementedException(
                    "Currently only raster preview is supported, which is absent in the current image");
        }

        return (resolveImage(null)).getPixelFormat();
    }

    /**
     * Gets the cached stream.
     *
     * @return The cached stream.
     */
    public final JpegImage getCachedStream() {
        return this.cachedStream;
    }

    /**
     * Sets the depth of EPS image.
     *
     * @param value The depth of EPS image.
     */
    public final void setDepth(int value) {
        this.depth = value;
    }

    /**
     * Gets the EPS subformat: 0 for the binary header form (ArchiveEntry), 1 for the preview
     * payload form (PayloadNode).
     */
    public abstract int getSubformat();

    /**
     * Retrieves the most appropriate preview page. Use this method to find best realization.
     *
     * @return The most appropriate preview page - {@code null} if not found.
     */
    public final Image2 findBestPage() {
        // getPages is abstract, so the page list comes from the subclass; an empty list yields
        // null without any scan.
        ResizableList<Image2> pages = getPages();
        // Check if there is a page
        if (pages.size() == 0) {
            return null;
        }

        // First searching for image preview
        ResizableList<Image2> imagePreviews = new ResizableList<>();
        ResizableList.Enumerator<Image2> pageIterator = pages.enumerator();
        // Before any preview is found, maxWidth holds the widest ordinary page; from the first
        // preview on, it holds only the widest preview.
        int maxWidth = 0;
        try {
            while (pageIterator.hasNext()) {
                Image2 preview = pageIterator.next();
                // Pages of this size or with a richer pixel format count as image previews
                if ((preview.getEstimatedBytes() != (32 * 1024))
                        && (preview.getPixelFormat() <= 1)) {
                    // Other pages only count while no image preview was found
                    if ((imagePreviews.size() == 0) && (maxWidth < preview.getWidth())) {
                        maxWidth = preview.getWidth();
                    }
                } else {
                    if (imagePreviews.size() == 0) {
                        // Resetting on the first preview discards the widths of earlier ordinary
                        // pages, so an ordinary page wider than every preview cannot win. Example:
                        // ordinary widths 100 and 300, then previews of width 200 and 250, move
                        // maxWidth through 100, 300, 0, 200 and 250, and the 250-wide preview is
                        // returned.
                        maxWidth = 0;
                    }

                    imagePreviews.add5(preview);
                    if (maxWidth < preview.getWidth()) {
                        maxWidth = preview.getWidth();
                    }
                }
            }
        } finally {
            // Disposal sits in finally and runs only when the enumerator implements Disposable, so
            // an exception from a page getter still releases it.
            if (Operators.is(pageIterator, Disposable.class)) {
                pageIterator.dispose();
            }
        }

        // If we found one then use it
        if (imagePreviews.size() == 1)
            return imagePreviews.get5(0);
        // Otherwise search for maximal realization
        ResizableList.Enumerator<Image2> candidateIterator =
                (imagePreviews.size() > 1 ? imagePreviews : pages).enumerator();
        try {
            while (candidateIterator.hasNext()) {
                Image2 preview = candidateIterator.next();
                // The candidates are the previews when there are two or more, otherwise all pages.
                // The first candidate whose width equals maxWidth wins, so among equal widths the
                // list order decides. Example: with ordinary pages only, widths 100 and 300 return
                // the 300-wide page.
                if (preview.getWidth() == maxWidth)
                    return preview;
            }
        } finally {
            if (Operators.is(candidateIterator, Disposable.class)) {
                candidateIterator.dispose();
            }
        }

        // Reached only when no candidate's width equals maxWidth, for example when every page
        // reports a negative width and maxWidth stays 0.
        return null;
    }

    /**
     * check if Image has raster preview.
     *
     * @return The value to whether the image has raster preview.
     */
    public abstract boolean hasRasterPreview();

    /**
     * Object that the user can use to store data with the image.
     */
    @Override
    public void setTag(Object value) {
        // The tag is set on this image first and then on each page of one getPages call; pages
        // added afterwards do not receive it.
        super.setTag(value);
        ResizableList.Enumerator<Image2> pageIterator = getPages().enumerator();
        try {
            while (pageIterator.hasNext()) {
                pageIterator.next().setTag(value);
            }
        } finally {
            if (Operators.is(pageIterator, Disposable.class)) {
                pageIterator.dispose();
            }
        }
    }

    /**
     * Gets the height of this image.
     *
     * @return The height of this image.
     */
    @Override
    public int getHeight() {
        if (!hasRasterPreview()) {
            throw new NotImplementedException(
                    "Currently only raster preview is supported, which is absent in the current image");
        }

        // Uses the same guard as getPixelFormat; the height comes from the image that
        // resolveImage(null) returns.
        return (resolveImage(null)).getHeight();
    }

    /**
     * Gets the width of this image.
     *
     * @return The width of this image.
     */
    @Override
    public int getWidth() {
        if (!hasRasterPreview()) {
            throw new NotImplementedException(
                    "Currently only raster preview is supported, which is absent in the current image");
        }
        // The width comes from the same resolved preview image as the height.
        return (resolveImage(null)).getWidth();
    }

    /**
     * Sets the name of EPS.
     *
     * @param value The name of EPS.
     */
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the depth of EPS image.
     *
     * @return The depth of EPS image.
     */
    public final int getDepth() {
        return this.depth;
    }

    /**
     * Sets the bounding box.
     *
     * @param value The bounding box.
     */
    public final void setExportBounds(Point2 value) {
        // Like setBounds, stores a copy; value must not be null.
        this.exportBounds = value.copy();
    }

    /**
     * Sets the mime-type of EPS.
     *
     * @param value The mime-type of EPS.
     */
    public final void setMimeType(String value) {
        this.mimeType = value;
    }

    /**
     * Gets the header.
     *
     * @return The header.
     */
    public final String getHeader() {
        return this.header;
    }

    /**
     * Sets the bounding box.
     *
     * @param value The bounding box.
     */
    public final void setBounds(Point2 value) {
        this.bounds = value.copy();
    }

    /**
     * Gets the raw data
     *
     * @return The raw data
     */
    public final byte[] getRawData() {
        // Returns the stored array itself, so changes to it alter this image's raw data.
        return this.rawData;
    }

    /**
     * Gets the EPS pages.
     *
     * @return The EPS pages.
     */
    public abstract ResizableList<Image2> getPages();

    /**
     * Sets cached stream.
     *
     * @param value cached stream.
     */
    public final void setCachedStream(JpegImage value) {
        this.cachedStream = value;
    }

    /**
     * Gets a number of EPS page.
     *
     * @return The number of EPS page.
     */
    public final Integer getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Gets the caption of EPS.
     *
     * @return The caption of EPS.
     */
    public final String getCaption() {
        return this.caption;
    }

    /**
     * Sets the raw data
     *
     * @param value The raw data
     */
    public final void setRawData(byte[] value) {
        // The array is kept as given, so the caller and this object share it.
        this.rawData = value;
    }

    /**
     * Gets the bounding box.
     *
     * @return The bounding box.
     */
    public final Point2 getBoundsPoint() {
        return this.bounds.copy();
    }

    /**
     * Gets a software creator.
     *
     * @return The software creator.
     */
    public final String getCreator() {
        return this.creator;
    }

    /**
     * Fills only fields that are null or empty, so values set earlier survive, and a second call
     * changes nothing once all three are filled.
     */
    public final void applyDefaults() {
        // Sets default value
        if (StringUtils2.isNullOrEmpty(this.creator)) {
            // Fixed creator text used when none was set.
            this.creator = "Aspose.Imaging (c) Example Corp.";
        }

        if (StringUtils2.isNullOrEmpty(this.name)) {
            // Generating a name also replaces options with a copy of DateTime.createDefault(); the
            // name is the text of a further copy of it.
            setOptions(DateTime.createDefault());
            this.name = this.options.copy().toString();
        }

        if (StringUtils2.isNullOrEmpty(this.header)) {
            // Fixed EPS header text used when none was set.
            this.header = "PS-Adobe-3.0 EPSF-3.0";
        }
    }

    /**
     * Releases the resources.
     */
    @Override
    protected void releaseResources() {
        // Nulling the field after dispose stops a later call from disposing the same JpegImage
        // twice; the base class releases its own resources afterward.
        if (null != this.cachedStream) {
            this.cachedStream.dispose();
            this.cachedStream = null;
        }

        super.releaseResources();
    }

    /**
     * Gets the mime-type of EPS.
     *
     * @return The mime-type of EPS.
     */
    public final String getMimeType() {
        return this.mimeType;
    }

    /**
     * Sets the header.
     *
     * @param value The header.
     */
    public final void setHeader(String value) {
        this.header = value;
    }

    /**
     * Not supported
     */
    @Override
    public final void writeStreamImpl(ByteStream outputStream) {
        // Always throws, so this stream path never writes data; exportTo saves through the raster
        // preview instead.
        throw new NotImplementedException("Aspose.Imaging doesn't support export to EPS for now");
    }

    /**
     * raw data
     */
    private byte[] rawData;
    /**
     * Filled with a default by applyDefaults when null or empty.
     */
    private String header;
    private DateTime options;
    private String caption;
    /**
     * A default comes from the text of a DateTime in applyDefaults.
     */
    private String name;
    private Point2 bounds;
    private Point2 exportBounds;
    /**
     * Null means no page number was set.
     */
    private Integer pageNumber;

    /**
     * length
     */
    private long length;
    /**
     * depth of EPS image
     */
    private int depth;
    /**
     * Mime type
     */
    private String mimeType;
    /**
     * Creator
     */
    private String creator;
    private Integer defaultPage;
    /**
     * cached jpeg image
     */
    private JpegImage cachedStream;
}
