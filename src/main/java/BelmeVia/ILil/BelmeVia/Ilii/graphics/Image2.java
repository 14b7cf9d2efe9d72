/*
 * Abstract base for images: static entry points load an image from a stream or file, or create a
 * new one from options, and export paths write it back out. Loading finds a format resolver for
 * the stream, and creation finds a factory for the options. Both then attach a stream, a memory
 * scope and an optional progress tracker to the result, and may pass the image's position to the
 * static memoryTracker or memoryListener hook. Each tracker is created with a total of 4 and
 * advanced with the values 2 to 5 as the stages pass. saveAs, saveToFile and saveToStream all end
 * in exportTo, which counts active exports around the write.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.MathOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.cache.array.CacheFactory;
import app.cache.array.Holder;
import app.cache.array.MemoryScope;
import app.events.ProgressTracker;
import app.file.ByteStream;
import app.file.FileStream;
import app.geometry.LongFiller;
import app.geometry.SharedStream;
import app.geometry.StreamCache;
import app.geometry.StreamProcessor;
import css.values.ComponentLookup;
import css.values.counters.CounterProvider;
import css.values.counters.ValueHolder;
import image.png.util.ElementList;
import image.resource.buffer.BufferedResource;
import io.writer.StreamCopier;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.GeneralFailure;
import app.lib.core.internal.failures.IndexFailure;
import app.lib.core.internal.failures.IoFailure;
import app.lib.core.internal.failures.RecordFailure;
import app.lib.core.internal.failures.WrappedFailure;
import imaging.sdk.core.base.internal.util.streams.ByteStreamProvider;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;
import app.arrays.TypeUtil;

/**
 * Base class of the images.
 */
public abstract class Image2 extends AbstractDecoder implements ValueHolder, CounterProvider, ParameterAnnotationFilter {
    /**
     * Class-wide list whose element type matches the memoryTracker hook below; the next line's
     * list matches memoryListener.
     */
    public static final ElementList<StreamProcessor> trackerFactory = new StreamProcessorList();
    public static final ElementList<LongFiller> listenerFactory = new Document();
    /**
     * Optional hook given the position of a loaded image and its source stream.
     */
    static StreamProcessor memoryTracker;
    /**
     * Optional hook given the position of a created image and its pixel count.
     */
    static LongFiller memoryListener;
    /**
     * container field tracks the parent image container of the current image if any. It is null for standalone images.
     */
    private Image2 container;
    /**
     * Progress tracker of the current load or export operation.
     */
    private ProgressTracker bufferHolder;
    /**
     * Starts empty, in which case getCache returns MemoryScope.ROOT. setCache and releaseResources
     * swap it with getAndSet, so only the caller that took a scope out disposes it.
     */
    private AtomicReference<MemoryScope> cacheRef = new AtomicReference(null);
    /**
     * Gets or sets an optional Object that can be used to tag this instance, e.g. with an ID of some sort.
     */
    private Object tag;
    /**
     * Provides access to a Document that the current Image converter works with.
     */
    private TextLayout2 layout;
    /**
     * When true, isVisibleInContainer returns true whatever the container chain is.
     */
    private boolean selfContained;
    /**
     * Set by writeStreamInternal and reset to false by loadImage after every successful load.
     */
    private boolean preloaded = false;

    /**
     * Initializes a new instance of the Image class.
     */
    protected Image2() {
    }

    /**
     * Initializes a new instance of the Image class with Document.
     *
     * @param src Document the Image works with.
     */
    protected Image2(TextLayout2 src) {
        // Assigns directly, without the onBeforeSourceChange and onSourceChanged callbacks that
        // setLayout fires.
        this.layout = src;
    }

    /**
     * The order of checks decides which exception is thrown: null options, then a missing source,
     * then width, then height. For example, width 0 with a null source reports the source.
     */
    public static Image2 createFromOptions(ImageOptions imageOptions, int newWidth, int newHeight) {
        if (imageOptions == null) {
            throw new ArgumentNullException("imageOptions");
        } else if (imageOptions.getSource() == null) {
            throw new ArgumentNullException("imageOptions", "Please specify source for the image creation.");
        } else if (newWidth <= 0) {
            throw new ArgumentOutOfRangeException("width", "Expected positive width value.");
        } else if (newHeight <= 0) {
            throw new ArgumentOutOfRangeException("height", "Expected positive height value.");
        } else {
            return Image2.createNew(imageOptions, newWidth, newHeight);
        }
    }

    /**
     * Intersects rect with an origin-anchored area sized by the absolute values of w and h.
     * Example: rect at (-5,-5) of size 20x20 with w=10, h=8 clips to (0,0) size 10x8. A rect
     * outside that area leaves no positive width and height, and ArgumentException is thrown.
     */
    public static Rect2 clipRectangle(Rect2 rect, int w, int h) {
        Rect2 r = Rect2.intersection(rect, new Rect2(new Point2(), new Size(MathOps.absInt(w), MathOps.absInt(h))));
        if (r.getWidth() > 0 && r.getHeight() > 0) {
            return r;
        } else {
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }
    }

    /**
     * Same as loadWithOffset with offset 0 and no options, so no progress tracker is created.
     */
    public static Image2 loadFrom(ByteStream source) {
        return loadWithOffset(source, 0L, null);
    }

    /**
     * Holds the monitor of stream.value() for the whole load, so loads that share that object run
     * one at a time.
     */
    private static Image2 loadImage(SubStream stream, ImageState options) {
        try {
            try {
                synchronized (stream.value()) {
                    ProgressTracker tracker = null;
                    // A tracker exists only when options carry a source; without one, every
                    // reportProgress call below does nothing.
                    if (options != null && options.getSource() != null) {
                        tracker = ProgressTracker.create(4);
                        tracker.setListener(options.getSource());
                    }

                    reportProgress(tracker, 2);
                    // A null resolver means no format matched the stream, which is reported as
                    // IoFailure.
                    Resolver byteInterface = ColorFormatRegistry.find(stream.getStream(), options, false);
                    if (byteInterface == null) {
                        throw new IoFailure("Cannot open an image. The image file format may be not supported at the moment.");
                    }
                    reportProgress(tracker, 3);
                    // The scope is created before resolve and handed to a resolver that is a
                    // Holder. The resolver therefore sees the same scope that is attached to the
                    // image afterwards.
                    MemoryScope cache = CacheFactory.create(options);
                    if (TypeUtil.isInstance(byteInterface, Holder.class)) {
                        ((Holder)byteInterface).setValue(cache);
                    }

                    reportProgress(tracker, 4);
                    Image2 image = byteInterface.resolve(stream, options);
                    // If the resolver attached some other stream, that stream is disposed unless
                    // it is already disposed, and the load stream is attached in its place.
                    if (image.getStream() != stream) {
                        DisposableResource previous = image.getStream();
                        if (previous != null && !previous.isDisposed()) {
                            previous.dispose();
                        }

                        image.setStreamSource(stream);
                    }

                    // setCache disposes any different scope the resolver may already have set on
                    // the image.
                    image.setCache(cache);
                    image.bufferHolder = tracker;
                    reportProgress(tracker, 5);
                    // The hook is consulted only when options are absent or not dirty. The
                    // position goes in a one-element array so the hook can replace it, and the
                    // value is copied back.
                    if (options == null || !options.isDirty()) {
                        long[] s = new long[]{image.position};
                        notifyMemoryTracker(s, stream.getStream());
                        image.position = s[0];
                    }

                    image.preloaded = false;
                    return image;
                }
            } catch (IndexFailure e) {
                throw e;
            } catch (RecordFailure e) {
                throw e;
            } catch (Error e) {
                throw new IoFailure("Image loading failed.", e);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw new IoFailure("Image loading failed.", e);
            }
        } catch (Throwable e) {
            // the stream is only released when loading fails
            StreamCache.release(stream);
            // Rethrows whatever the inner handlers produced, after the stream has been released.
            throw e;
        }
    }

    /**
     * Create an image instance and load the data from file.
     *
     * @param fileName The vector file name.
     * @return Loaded vector Image.
     */
    public static Image2 loadFromFile(String fileName) {
        // Loads with no options, so no tracker is made and the memoryTracker hook is always
        // consulted.
        return loadImage(FileResource.create(fileName, true), null);
    }

    /**
     * Checks the pixel count against the clipped area, not the requested rect. Example: a rect
     * clipped to 10x8 needs at least 80 entries, so 79 throws RecordFailure while 80 or more is
     * accepted.
     */
    public static Rect2 importPixelRectangle(Rect2 rect, int[] pixels, int w, int h) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        } else {
            Rect2 r = Image2.clipRectangle(rect, w, h);
            if (pixels.length < r.getWidth() * r.getHeight()) {
                String msg = StringUtils2.formatInvariant("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", r.getWidth() * r.getHeight(), pixels.length);
                throw new RecordFailure(msg);
            } else {
                return r;
            }
        }
    }

    /**
     * When the source is a BufferedResource, the lock is taken through SharedStream.unwrap of its
     * stream; otherwise a fresh Object is passed as the fallback.
     */
    private static Image2 createNew(ImageOptions imageOptions, int width, int height) {
        BufferedResource buffered = TypeUtil.tryCast(imageOptions.getSource(), BufferedResource.class);
        ByteStream sourceStream = buffered != null ? buffered.getStream() : null;

        synchronized (SharedStream.unwrap(sourceStream, sourceStream == null ? new Object() : sourceStream)) {
            ProgressTracker tracker = null;
            // Unlike loadImage, the tracker here depends on the options' cache key rather than on
            // their source.
            if (imageOptions.getCacheKey() != null) {
                tracker = ProgressTracker.create(4);
                tracker.setListener(imageOptions.getCacheKey());
            }

            reportProgress(tracker, 2);
            // The reader is created outside the try blocks, so a failure here leaves nothing to
            // dispose.
            SubStream reader = imageOptions.getSource().createReader();

            try {
                try {
                    ImageFactory factory = ImageHandlerRegistry.createReader(imageOptions);
                    Image2 image;
                    if (factory == null) {
                        throw new IoFailure("Cannot create a new image. The image file format may be not supported at the moment.");
                    }

                    reportProgress(tracker, 3);
                    // The factory builds an image of the requested size on the reader, which the
                    // image then keeps as its stream source.
                    image = factory.createImage(reader, imageOptions, width, height);
                    image.bufferHolder = tracker;
                    reportProgress(tracker, 4);
                    image.setStreamSource(reader);
                    image.setCache(CacheFactory.create(imageOptions));
                    reportProgress(tracker, 5);
                    // When options are not ready, memoryListener receives the position and the
                    // pixel count. For example, a 1000x2000 image reports 2,000,000 pixels, and
                    // the possibly replaced position is copied back.
                    if (!imageOptions.isReady()) {
                        long[] s = new long[]{image.position};
                        long pixelCount = image.getWidth() * image.getHeight();
                        if (memoryListener != null) {
                            memoryListener.fill(s, pixelCount);
                        }

                        image.position = s[0];
                    }

                    Image2 result = image;
                    return result;
                } catch (RuntimeException e) {
                    throw new WrappedFailure("Image creation failed.", e);
                } catch (Error e) {
                    throw new WrappedFailure("Image creation failed.", e);
                }
            } catch (Throwable e) {
                // the reader is only disposed when creation fails
                reader.dispose();
                throw e;
            }
        }
    }

    /**
     * Loads an image from the stream with default options.
     *
     * @param stream The stream containing the image data.
     * @return Loaded Image.
     */
    public static Image2 load(ByteStream stream) {
        return loadWithOptions(stream, null);
    }

    /**
     * Wraps the stream in a SubStream starting at offset, so the format probe reads from that
     * position.
     */
    public static Image2 loadWithOffset(ByteStream stream, long offset, ImageState options) {
        return loadImage(new SubStream(stream, offset, false), options);
    }

    /**
     * A null tracker is allowed, which lets every stage report progress unconditionally.
     */
    private static void reportProgress(ProgressTracker tracker, int progress) {
        if (tracker != null) {
            tracker.advance(progress);
        }

    }

    /**
     *
     * @param dataStream The data stream such as FileStream or MemoryStream containing the image data.
     * @param options Importing Options, specifying additional images' creation and processing preferences.
     * @return Image with given properties.
     */
    public static Image2 loadWithOptions(ByteStream dataStream, ImageState options) {
        // Same as loadWithOffset with offset 0.
        return loadImage(new SubStream(dataStream, 0L, false), options);
    }

    /**
     * Does nothing when no hook is installed, so positions stays unchanged.
     */
    protected static void notifyMemoryTracker(long[] positions, ByteStream source) {
        if (memoryTracker != null) {
            memoryTracker.process(positions, source);
        }

    }

    /**
     * Gets the progress tracker of the current load or export operation.
     *
     * @return The progress tracker, or null.
     */
    @Override
    public final ProgressTracker getCounter() {
        return this.bufferHolder;
    }

    /**
     * Gets an image that hosts current instance of image as its data source.
     * This property allows to track image hierarchies by searching top level images.
     *
     * @return Parent Image - the image object this image is nested into.
     */
    public Image2 getContainer() {
        return this.container;
    }

    /**
     * Called by fillRegionSafely while the instance lock is held and the lock is acquired.
     */
    public abstract void fillRegion(int x, int y, int color);

    /**
     * Gets Image size
     *
     * @return Size of the Image.
     */
    public Size getSize() {
        // Checks disposal first, so a disposed image throws instead of reporting its dimensions.
        checkNotDisposed();
        return new Size(getWidth(), getHeight());
    }

    /**
     * Gets Document the Image works with.
     *
     * @return Document the Image works with.
     */
    public TextLayout2 getDataSource() {
        return layout;
    }

    /**
     * The palette of this image, as getDataSource.
     */
    public TextLayout2 getColorPalette() {
        return getDataSource();
    }

    /**
     * Sets the palette of this image, as setLayout.
     */
    public void setPalette(TextLayout2 palette) {
        setLayout(palette);
    }

    /**
     * export image to the output ByteStream.
     *
     * @param output The output ByteStream to write Image data into.
     * @param imageOptionsBase A set of parameters that determine image saving options like type of the Image.
     * @param boundsRectangle A rectangle to crop the result exported raster image before saving.
     */
    public void exportTo(ByteStream output, ImageOptions imageOptionsBase, Rect2 boundsRectangle) {
        this.checkNotDisposed();
        if (imageOptionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        } else if (!boundsRectangle.isZero() && (boundsRectangle.getWidth() <= 0 || boundsRectangle.getHeight() <= 0)) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Rectangle should have positive width and height");
        } else {
            // Records whether tryWriteStream succeeded, so the finally block clears dirty only in
            // that case.
            boolean writing = false;
            boolean counted = false;

            try {
                try {
                    // Under the lock, a new tracker is created when the options carry a cache key.
                    // Otherwise an existing tracker is extended by 4 (for example, total 4 becomes
                    // 8), and its listener is handed to the options.
                    synchronized (this.lock) {
                        writing = this.tryWriteStream(output);
                        this.dirty = writing;
                        this.readMutex.reset();
                        if (imageOptionsBase.getCacheKey() != null) {
                            this.bufferHolder = ProgressTracker.create(4);
                            this.bufferHolder.setListener(imageOptionsBase.getCacheKey());
                        } else if (this.bufferHolder != null) {
                            this.bufferHolder.setTotal(this.bufferHolder.getTotal() + 4);
                            imageOptionsBase.setCacheKey(this.bufferHolder.getListener());
                        }

                        // Each export increments activeCount and resets writeMutex; the finally
                        // block decrements it and sets it again once the count is at or below
                        // zero, so calls stay paired even on failure.
                        synchronized(this.countLock) {
                            counted = true;
                            if (this.activeCount.incrementAndGet() > 0) {
                                this.writeMutex.reset();
                            }
                        }
                    }

                    reportProgress(this.bufferHolder, 2);
                    // A null writer gives ArgumentException with getSaveErrorMessage, which
                    // subclasses may override.
                    ImageWriter2 handler = OperationRegistry.findOperation(this, imageOptionsBase);
                    if (handler == null) {
                        throw new ArgumentException(this.getSaveErrorMessage(imageOptionsBase), "optionsBase");
                    } else {
                        // resolveImage lets a subclass substitute the image that is actually
                        // written; the default is this.
                        Image2 img = this.resolveImage(imageOptionsBase);
                        SharedStream shared = null;

                        try {
                            reportProgress(this.bufferHolder, 3);
                            // The shared stream is looked up by output, rewound to 0 under its own
                            // monitor and filled, and always registered back with the cache in the
                            // finally block.
                            shared = StreamCache.getInstance().find(output);
                            synchronized(shared.value()) {
                                shared.setPosition(0L);
                                img.readStream(shared);
                                reportProgress(this.bufferHolder, 4);
                                handler.writeWithOptions(img, shared.asOutputStream(), imageOptionsBase, boundsRectangle);
                                reportProgress(this.bufferHolder, 5);
                                this.notifyChanged(shared);
                            }
                        } finally {
                            StreamCache.getInstance().register(shared);
                        }
                    }
                } catch (IndexFailure e) {
                    throw e;
                } catch (RuntimeException e) {
                    throw new GeneralFailure("Image export failed.", e);
                }
            } finally {
                synchronized(this.countLock) {
                    if (writing) {
                        this.dirty = false;
                    }

                    if (counted && this.activeCount.decrementAndGet() <= 0) {
                        this.writeMutex.set();
                    }
                }
            }
        }
    }

    /**
     * Base estimate of 0; subclasses may override it.
     */
    public long getEstimatedBytes() {
        return 0L;
    }

    /**
     * The code of this image's file format, the value getEstimatedBytes reports.
     */
    public long getFormatCode() {
        return getEstimatedBytes();
    }

    @Override
    public final ShapeEffect getSource() {
        // Comes from the current tracker's listener, and is null when no load or export has set up
        // a tracker.
        return this.bufferHolder == null ? null : this.bufferHolder.getListener();
    }

    /**
     * The base message is the same whatever the options are.
     */
    protected String getSaveErrorMessage(ImageOptions options) {
        return "Cannot save to the specified format as it is not supported at the moment";
    }

    public abstract int getPixelFormat();

    /**
     * By default no pixel mode is reported as supported.
     */
    protected boolean supportsPixelMode(int index) {
        return false;
    }

    /**
     * Walks up the container chain. A standalone image that is not selfContained is not visible,
     * and a nested one is visible only if every ancestor is.
     */
    public boolean isVisibleInContainer() {
        if (!this.selfContained && (this.container == null || !this.container.isVisibleInContainer())) {
            return false;
        }
        return true;
    }

    /**
     * Swaps atomically and disposes the old scope only if it differs from the new one, so setting
     * the same scope twice does not dispose it.
     */
    public final void setCache(MemoryScope order) {
        MemoryScope previous = this.cacheRef.getAndSet(order);
        if (previous != null && !ObjectUtil.equalsSafe(previous, order)) {
            previous.dispose();
        }

    }

    /**
     * export image to the file.
     *
     * @param fileName - Destination file path.
     * @param imageSaveOptions - Parameter, define save Settings for raster image.
     * @param boundsRectangle Rectangle to crop the result exported raster image before saving.
     */
    public void saveToFile(String fileName, ImageOptions imageSaveOptions, Rect2 boundsRectangle) {
        // The file stream is always disposed after the export and flush, even when they fail.
        this.checkNotDisposed();
        if (imageSaveOptions == null) {
            throw new ArgumentNullException("options");
        } else {
            try {
                FileStream output = FileUtils2.open(fileName);

                try {
                    this.exportTo(output, imageSaveOptions, boundsRectangle.copy());
                    output.flush();
                } finally {
                    output.dispose();
                }

            } catch (IndexFailure e) {
                // IndexFailure and GeneralFailure (which exportTo raises) pass through; Errors
                // become IoFailure and other RuntimeExceptions become GeneralFailure.
                throw e;
            } catch (Error e) {
                throw new IoFailure("Image saving failed.", e);
            } catch (GeneralFailure e) {
                throw e;
            } catch (RuntimeException e) {
                throw new GeneralFailure("Image saving failed.", e);
            }
        }
    }

    /**
     * Gets or sets an optional Object that can be used to tag this instance, e.g. with an ID of some sort.
     *
     * @param value Tag value.
     */
    public void setTag(Object value) {
        this.tag = value;
    }

    /**
     * The colored flag of the evaluation parameters that ArgsRecord attaches as the tag.
     */
    private boolean colored;

    public void setColored(boolean value) {
        this.colored = value;
    }
    @Override
    public abstract int getHeight();

    @Override
    public abstract int getWidth();

    /**
     * Provides a method that creates specific type of a ImageOptions which can be used for the given converter.
     * The default implementation returns <code>null</code>.
     *
     * @param optionsArgs Optional set of options arguments to be used by this method for ImageOptions creation logic.
     * @return Returns an instance of the Options or null.
     */
    public ImageOptions createOptions(Object[] optionsArgs) {
        // Base behaviour returns null for any arguments.
        return null;
    }

    /**
     * Exports (converts) the current Image into the output ByteStream.
     *
     * @param outStream output stream with converted data.
     * @param imageOptions The options to convert graphics into an exportable format.
     */
    public void saveToStream(OutputStream outStream, ImageOptions imageOptions) {
        // Streams that can expose a ByteStream are exported directly with an empty rect, meaning
        // no crop. Any other OutputStream is written through a StyleWriter by StreamCopier.
        if (outStream instanceof ByteStreamProvider) {
            ByteStream byteStream = ((ByteStreamProvider)outStream).asByteStream();
            this.exportTo(byteStream, imageOptions, Rect2.empty());
        } else {
            StreamCopier.writeTo(new StyleWriter(this, outStream, imageOptions));
        }

    }

    public void saveAs(String fileName, ImageOptions imageSaveOptions) {
        // An empty rect makes exportTo skip its size check and the crop.
        this.saveToFile(fileName, imageSaveOptions, Rect2.empty());
    }

    /**
     * Saves the image; not allowed while the image belongs to a container.
     */
    @Override
    public final void save() {
        // A nested image must be saved through its container, so save is refused while a container
        // is set.
        if (this.container != null) {
            throw new AppFailure("The result of this method is unpredictable since the current image has Container defined. Use the parent Container's Save() method instead.");
        } else {
            super.save();
        }
    }

    public Image2 asImage() {
        return this;
    }

    public void setLayout(TextLayout2 newSource) {
        // Compares by reference, so callbacks fire only on a real change. onBeforeSourceChange
        // runs while the old layout is still set, and onSourceChanged runs after the new one is
        // stored.
        TextLayout2 previous = this.layout;
        if (previous != newSource) {
            this.onBeforeSourceChange(previous, newSource);
            this.layout = newSource;
            this.onSourceChanged(previous, newSource);
        }

    }

    /**
     * Gets the limit of the current cache.
     *
     * @return The cache limit.
     */
    public final int getCacheLimit() {
        // Goes through getCache, so the limit of MemoryScope.ROOT is returned when no scope is
        // set.
        return this.getCache().getLimit();
    }

    /**
     * Gets the cache of this image, or the root cache when none is set.
     *
     * @return the cache.
     */
    public final MemoryScope getCache() {
        MemoryScope scope = this.cacheRef.get();
        return scope != null ? scope : MemoryScope.ROOT;
    }

    /**
     * Obtains settings.
     *
     * @return Settings obtained.
     */
    public Color2 getSettings()
    {
        return Color2.fromIndex164();
    }

    /**
     * Gets an optional Object that can be used to tag this instance, e.g. with an ID of some sort.
     *
     * @return The tag value.
     */
    public Object getTag() {
        return this.tag;
    }

    protected void onSourceChanged(TextLayout2 oldDocument, TextLayout2 newDocument) {
    }

    /** Resizes the image to the given width and height with the default resampling, as fillRegionSafely does. */
    public final void resize(int newWidth, int newHeight) {
        fillRegionSafely(newWidth, newHeight);
    }

    public void fillRegionSafely(int x, int y) {
        synchronized(this.lock) {
            try {
                this.acquireLock(true);
                // The acquireLock and releaseLock pair is balanced in finally, so the lock is
                // released even if fillRegion throws.
                this.fillRegion(x, y, 7);
            } finally {
                this.releaseLock(true);
            }

        }
    }

    public void setContainer(Image2 container) {
        this.container = container;
    }

    /**
     * Sets preloaded; loadImage resets it to false after each successful load.
     */
    public void writeStreamInternal(boolean enable) {
        this.preloaded = enable;
    }

    @Override
    protected void releaseResources() {
        // Clears references, then takes the scope out atomically so that only this call disposes
        // it, before base cleanup runs.
        this.container = null;
        this.layout = null;
        MemoryScope cache = this.cacheRef.getAndSet(null);
        if (cache != null) {
            cache.dispose();
        }

        super.releaseResources();
    }

    @Override
    public Rect2 getBounds3() {
        this.checkNotDisposed();
        // Bounds always start at the origin and match getSize, which also checks disposal.
        return new Rect2(Point2.zero(), this.getSize());
    }

    protected void onBeforeSourceChange(TextLayout2 oldDocument, TextLayout2 newDocument) {
    }

    /**
     * Default export target is this image itself.
     */
    protected Image2 resolveImage(ImageOptions options) {
        return this;
    }

    public boolean isAnimated(){ return false; }

    @Override
    public boolean isSeekable() {
        // Seekability follows the current scope and falls back to ROOT when none is set.
        return this.getCache().isLimited();
    }
}
