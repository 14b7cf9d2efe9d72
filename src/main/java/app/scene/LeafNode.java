/*
 * Wraps one Metrics frame that has already been decoded and is given at construction, whether as a
 * child of ContainerNode or on its own. It needs no loading and is always open. Its two values
 * come straight from the frame's weight and ratio, while pixel access, region filling and writing
 * throw.
 */
package app.scene;

import app.model.Metrics;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatPairImage;

/**
 * Node that wraps a single frame.
 */
public final class LeafNode extends FloatPairImage implements SceneNode {
    /**
     * Never reassigned; if the constructor was given null, getFirstValue and getSecondValue throw
     * NullPointerException.
     */
    private final Metrics frame;

    /**
     * Creates a node for the given frame.
     *
     * @param image the frame held by this node
     */
    public LeafNode(Metrics image) {
        super();
        frame = image;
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
     * No-op. The frame is given at creation time.
     */
    @Override
    public final void prepare() {

    }

    /**
     * Returns the estimated size of this instance.
     *
     * @return the estimated size in bytes
     */
    @Override
    public final long getEstimatedBytes() {
        // Same fixed 1048576-byte estimate as ContainerNode, not derived from the frame.
        return 1048576L;
    }

    /**
     * Not supported by this node.
     *
     * @throws NotSupportedException in any case
     */
    @Override
    public final int getPixelFormat() {
        throw new NotSupportedException();
    }

    /**
     * Returns the first value of the frame.
     *
     * @return the frame's weight
     */
    @Override
    public final float getFirstValue() {
        // Read from the frame on every call and not cached, so it follows the frame's current
        // weight.
        return frame.getWeight();
    }

    /**
     * Frame held by this node.
     *
     * @return the frame given at creation time
     */
    @Override
    public final Metrics getImage() {
        return frame;
    }

    /**
     * Returns the second value of the frame.
     *
     * @return the frame's ratio
     */
    @Override
    public final float getSecondValue() {
        // ContainerNode's getSecondValue delegates here for its first child.
        return frame.getRatio();
    }

    /**
     * {@inheritDoc}
     *
     * <p>Always returns {@code true}.
     */
    @Override
    public final boolean isOpen() {
        // The frame is set at creation time
        return true;
    }

    /**
     * Not supported by this node.
     *
     * @param image the target stream
     * @throws NotImplementedException in any case
     */
    @Override
    protected final void writeStreamImpl(ByteStream image) {
        throw new NotImplementedException();
    }
}
