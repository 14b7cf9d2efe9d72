/*
 * The frames of an image in order, with the index of the active frame. assign appends a frame,
 * clear removes them all and resets the index, and the frame accessors answer the active frame
 * (getAttributes, getFrame, getBitmap, copyState) or the first one (firstFrame).
 */
package app.image.metafile;

import java.util.ArrayList;
import java.util.Iterator;

public class MacroblockInfo implements Iterable<FrameData> {

    private final ArrayList<FrameData> frames = new ArrayList<FrameData>();
    private int index;

    public final void assign(FrameData frame) {
        frames.add(frame);
    }

    public final void clear() {
        frames.clear();
        index = 0;
    }

    public final int count() {
        return frames.size();
    }

    public final int size() {
        return frames.size();
    }

    public final FrameData get(int i) {
        return frames.get(i);
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    /** The active frame, or null when there is none. */
    public final FrameData getAttributes() {
        return index < frames.size() ? frames.get(index) : null;
    }

    public final FrameData getFrame() {
        return getAttributes();
    }

    public final FrameData getBitmap() {
        return getAttributes();
    }

    public final FrameData copyState() {
        return getAttributes();
    }

    public final FrameData firstFrame() {
        return frames.isEmpty() ? null : frames.get(0);
    }

    @Override
    public final Iterator<FrameData> iterator() {
        return frames.iterator();
    }
}
