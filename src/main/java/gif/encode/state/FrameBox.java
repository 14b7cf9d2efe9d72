/*
 * Stores a fixed block of 35 long entries and three float values for depth, horizontal and
 * vertical. The constructor is package-private, so only code in gif.encode.state, such as
 * EncoderContext, creates one.
 */
package gif.encode.state;

public final class FrameBox {

    /**
     * getEntries returns this array itself, so callers write straight into shared storage whose
     * length stays 35.
     */
    private long[] entries = new long[35];

    private float depth;

    private float horizontal;

    private float vertical;

    FrameBox() {
    }

    public final long[] getEntries() {
        return this.entries;
    }

    public final float getVertical() {
        return this.vertical;
    }

    public final float getHorizontal() {
        return this.horizontal;
    }

    public final void setVertical(float f) {
        this.vertical = f;
    }

    public final float getDepth() {
        return this.depth;
    }

    public final void setDepth(float f) {
        this.depth = f;
    }

    public final void setHorizontal(float f) {
        this.horizontal = f;
    }
}
