/*
 * Pairs an int depth with a Cursor2 clip reference on a node, through plain setters and getters.
 */
package app.node;

import app.codec.model.Cursor2;

public final class ClipNode extends BaseNode {

    public ClipNode() {
        super(38);
    }

    public ClipNode(TableDirectory table) {
        super(table);
    }

    /**
     * Starts at 0 and clip at null; neither setter checks its value.
     */
    private int depth;

    public final void setDepth(int value) {
        depth = value;
    }

    public final void setClip(Cursor2 cursor) {
        clip = cursor;
    }

    public final int getDepth() {
        return depth;
    }

    private Cursor2 clip;

    public final Cursor2 getClip() {
        return this.clip;
    }
}
