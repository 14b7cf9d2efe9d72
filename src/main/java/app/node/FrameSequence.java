/*
 * Holds an Entity array of frames plus a current frame index, which compute reports as the node's
 * value.
 */
package app.node;

import app.graphics.shapes.Entity;

public final class FrameSequence extends AbstractValueNode {

    public FrameSequence(TableDirectory table) {
        super(table);
    }

    private Entity[] frames;

    public final void setFrames(Entity[] entities) {
        frames = entities;
    }

    public final Entity[] getFrames() {
        return this.frames;
    }

    private int frameIndex;

    /**
     * Returns the index last set by setFrameIndex, or 0 before any call; it is not checked against
     * frames.
     */
    @Override
    public final int compute() {
        return this.frameIndex;
    }

    public final void setFrameIndex(int index) {
        frameIndex = index;
    }
}
