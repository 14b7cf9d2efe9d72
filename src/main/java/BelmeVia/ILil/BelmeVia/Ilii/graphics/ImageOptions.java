/*
 * Abstract base for option objects. It carries a decode listener, a decoder, a color space, flags,
 * a cache key, metadata and a stream source, and it hands that source's shared stream back when
 * done. setSource and releaseResources form the ownership path: a new buffered source has its
 * stream swapped for a shared one, and a replaced or final source returns that stream to
 * StreamCache. Subclasses supply newInstance, which copy fills with the source, listener, decoder,
 * transform and cache key. The protected copy constructor instead carries the enabled state, color
 * space, metadata, ready state, flags and cache key.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;
import psd.error.ObjectDisposedException;
import app.geometry.SharedStream;
import app.geometry.StreamCache;
import app.array2.StringUtils2;

public abstract class ImageOptions extends DisposableResource
{
    private BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2 listener;

    public BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2 getListener() {
        return listener;
    }

    public void setListener(BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2 value) {
        listener = value;
    }

    /** The rasterization settings, as the renderers name them; the same value as getListener. */
    public BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2 getRenderSettings() {
        return listener;
    }

    private BelmeVia.ILil.BelmeVia.Ilii.jpeg.StreamState decoder;

    public BelmeVia.ILil.BelmeVia.Ilii.jpeg.StreamState getDecoder() {
        return decoder;
    }

    public void setDecoder(BelmeVia.ILil.BelmeVia.Ilii.jpeg.StreamState value) {
        decoder = value;
    }

    private boolean enabled;
    private TextLayout2 colorSpace;

    public TextLayout2 getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(TextLayout2 value) {
        colorSpace = value;
    }

    /** The palette, as exporters name it; the same value as getColorSpace. */
    public TextLayout2 getPalette() {
        return colorSpace;
    }

    private boolean ready;

    public final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean value) {
        ready = value;
    }

    private ShapeEffect cacheKey;

    public final ShapeEffect getCacheKey() {
        return cacheKey;
    }

    public final void setCacheKey(ShapeEffect value) {
        cacheKey = value;
    }

    private int flags = 0;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    private ReaderFactory streamSource;

    public ReaderFactory getSource() {
        return streamSource;
    }

    public void setSource(ReaderFactory value) {
        ReaderFactory streamSourceOld = streamSource;
        // Setting the same source again returns early, so its stream is neither shared again nor
        // released.
        if (value == streamSourceOld) {
            return;
        }

        streamSource = value;

        image.resource.buffer.BufferedResource streamsource2 = app.arrays.Operators.asType(value, image.resource.buffer.BufferedResource.class);

        // Only a BufferedResource source has its stream replaced by the result of
        // SharedStream.findShared. Other ReaderFactory kinds are stored as given.
        if (streamsource2 != null) {
            streamsource2.setStream(SharedStream.findShared(streamsource2.getStream()));
        }

        // The old source is released only after the new one is stored, so the field never points
        // at a source whose stream has already been given back.
        releaseSource(streamSourceOld);
    }

    private static void releaseSource(ReaderFactory sourceOld) {
        image.resource.buffer.BufferedResource streamsource3 = app.arrays.Operators.asType(sourceOld,
                image.resource.buffer.BufferedResource.class);
        if (streamsource3 != null) {
            try {
                SharedStream stream = app.arrays.Operators.asType(streamsource3.getStream(),
                        SharedStream.class);

                // Only a live SharedStream whose handle() is not null is released. An
                // ObjectDisposedException during the check or the release is swallowed, so
                // dropping a source never fails on a stream that is already disposed.
                if ((stream != null) && !stream.isDisposed() && (stream.handle() != null)) {
                    StreamCache.getInstance().register(stream);
                }
            } catch (ObjectDisposedException ex) {
                // ignored
            }
        }
    }

    protected ImageOptions() {
    }

    private Point3 metadata;

    public Point3 getMetadata() {
        return metadata;
    }

    public void setMetadata(Point3 value) {
        metadata = value;
    }

    /** The resolution settings, as exporters name them; the same value as getMetadata. */
    public Point3 getResolution() {
        return metadata;
    }

    public boolean hasFeature(long value) {
        // True when the class's simple name ends with the name that BitFlags.nameOfSingle gives
        // for value in LongTypeRegistrar, compared using mode 4.
        return StringUtils2.endsWithComparison(getClass().getSimpleName(), BitFlags.nameOfSingle(LongTypeRegistrar.class, value),
                (short) 4);
    }

    protected ImageOptions(ImageOptions imageOptions) {

        if (imageOptions == null) {
            throw new psd.error.ArgumentNullException("imageOptions");
        }

        enabled = imageOptions.enabled;
        colorSpace = imageOptions.colorSpace;
        // Metadata is read through the getter while the other fields are read directly. Listener,
        // decoder, source and transform are not carried over here.
        metadata = imageOptions.getMetadata();
        ready = imageOptions.ready;
        flags = imageOptions.flags;
        cacheKey = imageOptions.cacheKey;
    }

    protected xmp.metadata.XmpSerializer transform;

    public ImageOptions copy() {
        ImageOptions imageOptions = (ImageOptions) newInstance();
        // The copy gets the same source reference directly rather than through setSource, so the
        // stream is not passed to findShared a second time.
        imageOptions.streamSource = streamSource;
        imageOptions.listener = listener;
        imageOptions.decoder = decoder;
        imageOptions.transform = transform;
        imageOptions.cacheKey = cacheKey;
        return imageOptions;
    }

    protected abstract Object newInstance();

    @Override
    protected final void releaseResources() {
        // The stream is returned before the field is cleared and before the base class does its
        // own cleanup.
        releaseSource(streamSource);
        streamSource = null;
        super.releaseResources();
    }
}
