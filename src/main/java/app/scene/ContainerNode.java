/*
 * Decodes a substream into a list of frames once, on first demand, and wraps each frame in a
 * LeafNode child that shares this node's context. The private getters route every read through the
 * synchronized ensureLoaded, so the first access to the children, the frames or the first child's
 * values triggers load. The copier's drained resource is kept until releaseResources disposes it.
 * Pixel access, region filling and writing are not supported and throw.
 */
package app.scene;

import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import image.decoder.ImageParser;
import codegen.context.GenerationContext;
import css.model.StyleWriter;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.image.convert.PrecisionRecordReader;
import copying.Copier;
import copying.CopierFactory;
import app.collections2.List2;
import app.file.ByteStream;
import app.model.Metrics;
import app.model.Store;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatPairImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * Node that reads its frames from a stream and exposes each of them as a child node.
 *
 * <p>Thread safety
 * {@link #prepare()} and the lazy initialization are thread-safe, the remaining method invocations are not.
 */
public final class ContainerNode extends FloatPairImage implements SceneNode {
    /**
     * Substream the frames are decoded from; only its stream is read, and only in load.
     */
    private final SubStream source;
    /**
     * Set at the start of load and never cleared, so both load and ensureLoaded treat the node as
     * loaded from then on.
     */
    private boolean loaded = false;
    private Store images;
    private Disposable resource;
    /**
     * One child per decoded frame, in the same order as the store's cache list.
     */
    private LeafNode[] children;

    /**
     * Creates a node backed by a substream.
     *
     * @param source the source substream
     */
    public ContainerNode(SubStream source) {
        this.source = source;
    }

    // Returns the lazily initialized child nodes list.
    private LeafNode[] getChildren() {
        ensureLoaded();
        return children;
    }

    // Loads the node on first use.
    private synchronized void ensureLoaded() {
        // Synchronized so that two threads making a first access cannot both run load; load also
        // returns early on its own when the flag is already set.
        if (!loaded) {
            prepare();
            loaded = true;
        }
    }

    // Returns the lazily initialized store of decoded frames.
    private Store getImageList() {
        ensureLoaded();
        return images;
    }

    /**
     * Decodes the frames from the source substream and creates a child node for each of them.
     *
     * <p>Runs only once per instance.
     */
    @Override
    public final synchronized void prepare() {
        if (loaded) {
            return;
        }

        // Set before decoding, so if parsing throws, a later call does not decode again and images
        // and children stay unassigned.
        loaded = true;

        PrecisionRecordReader input = new PrecisionRecordReader(source.getStream());
        ImageParser parser = new ImageParser();
        Copier raster = CopierFactory.create(getCache());
        StyleWriter cache = new StyleWriter(raster);
        GenerationContext state = new GenerationContext(input, cache);

        // The reader, copier and style writer are joined in one generation context that parseFully
        // consumes; the frames are then taken from the writer's store.
        parser.parseFully(state);

        images = cache.getStore();
        // The drained resource is kept so that releaseResources can dispose it.
        resource = raster.drain();

        List2<Metrics> collection = images.getCache();
        // Sized from the cached frame list, so an empty store gives an empty array and the value
        // getters fall back to the default.
        children = new LeafNode[collection.size()];

        for (int i = 0; i < children.length; i++) {
            children[i] = new LeafNode(collection.get(i));

            // Each child shares the context of this node.
            children[i].setCache(getCache());
        }
    }

    /**
     * Not supported by this node.
     *
     * @param width the requested width
     * @param height the requested height
     * @param mode the requested mode
     * @throws NotImplementedException in any case
     */
    @Override
    public final void fillRegion(int width, int height, int mode) {
        throw new NotImplementedException();
    }

    /**
     * Returns the estimated size of this instance.
     *
     * @return the estimated size in bytes
     */
    @Override
    public final long getEstimatedBytes() {
        // Fixed 1048576 bytes (1024 × 1024), whatever the number of decoded frames.
        return 1048576L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void releaseResources() {
        if (resource != null) {
            resource.dispose();
            // Cleared after disposal so that a second release does not dispose the same resource
            // again.
            resource = null;
        }
        super.releaseResources();
    }

    /**
     * Not supported by this node.
     *
     * @return nothing
     * @throws NotSupportedException in any case
     */
    @Override
    public final int getPixelFormat() {
        throw new NotSupportedException();
    }

    /**
     * {@inheritDoc}
     *
     * <p>Delegates to the first child, or returns the default {@code int} value if there are no children.
     */
    @Override
    public final float getFirstValue() {
        final LeafNode[] imageList = getChildren();

        // The default is boxed as an Integer, unboxed to int, then widened to float for the
        // return.
        return imageList.length == 0 ? ((Integer) TypeUtil.defaultValue(int.class)) : imageList[0].getFirstValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Metrics getImage() {
        // Returns the first cached frame, or null when the store holds no frames.
        return getImageList().getCache().size() == 0 ? null : getImageList().getCache().get(0);
    }

    /**
     * Delegates to the first child, or returns the default {@code int} value if there are no children.
     */
    @Override
    public final float getSecondValue() {
        final LeafNode[] imageList = getChildren();

        return imageList.length == 0 ? ((Integer) TypeUtil.defaultValue(int.class)) : imageList[0].getSecondValue();
    }

    /**
     * {@inheritDoc}
     *
     * <p>Returns {@code true} once the node has been loaded.
     */
    @Override
    public final boolean isOpen() {
        // Reads the flag without locking; it is true from the start of load onward.
        return loaded;
    }

    /**
     * Not supported.
     *
     * @throws NotImplementedException in any case
     */
    @Override
    protected final void writeStreamImpl(ByteStream source) {
        throw new NotImplementedException();
    }
}
