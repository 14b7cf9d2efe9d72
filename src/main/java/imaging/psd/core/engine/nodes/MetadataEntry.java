/*
 * Mutable holder for one metadata entry's flags, identifiers, times, matrix, rectangles, mask,
 * size, indices and raw bytes. Values are filled through setters and read back through getters,
 * with no checks between fields. The matrix and both arrays are stored and returned as the same
 * references the caller passed.
 */
package imaging.psd.core.engine.nodes;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.image.convert.ReflectiveToString;

/**
 * Holds the numeric values, matrix, rectangles and raw data of one metadata entry.
 * <p>The rectangles are copied on every get and set.</p>
 *
 * @see Node2
 */
public class MetadataEntry implements Node2 {
    private int flags;
    private long sequenceId;
    private long timestamp;
    private long modified;
    private Matrix matrix;
    /**
     * Both rectangles start as new empty instances, so their getters work before any setter.
     * Because the setters call copy on the argument, passing null throws a NullPointerException.
     */
    private RectangleF bounds = new RectangleF();
    private RectangleF offset = new RectangleF();
    private int mask;
    /**
     * Kept apart from data; nothing here ties this value to the array's length.
     */
    private long dataSize;
    private int[] indices;
    /**
     * A caller who changes the array returned by getData changes this entry's contents too.
     */
    private byte[] data;
    /**
     * Independent of indices and data; setCount neither resizes nor checks either array.
     */
    private int count;

    public final void setTimestamp(long v) {
        this.timestamp = v;
    }

    public final void setCount(int v) {
        this.count = v;
    }

    public final int getCount() {
        return this.count;
    }

    public final RectangleF getBounds() {
        return this.bounds.copy();
    }

    public final long getSequenceId() {
        return this.sequenceId;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }

    public final int[] getIndices() {
        return this.indices;
    }

    public final long getDataSize() {
        return this.dataSize;
    }

    public final void setFlags(int v) {
        this.flags = v;
    }

    public final void setIndices(int[] v) {
        this.indices = v;
    }

    public final void setBounds(RectangleF v) {
        this.bounds = v.copy();
    }

    public final void setSequenceId(long v) {
        this.sequenceId = v;
    }

    public final void setMatrix(Matrix v) {
        this.matrix = v;
    }

    public final void setOffset(RectangleF v) {
        this.offset = v.copy();
    }

    public final long getModified() {
        return this.modified;
    }

    public final void setModified(long v) {
        this.modified = v;
    }

    public final void setMask(int v) {
        this.mask = v;
    }

    public final void setDataSize(long v) {
        this.dataSize = v;
    }

    public final int getMask() {
        return this.mask;
    }

    public final RectangleF getOffset() {
        return this.offset.copy();
    }

    public final void setData(byte[] v) {
        this.data = v;
    }

    /**
     * The pixel width of the image this entry holds; the same value as getSequenceId.
     */
    public final long getWidth() {
        return this.sequenceId;
    }

    public final void setWidth(long v) {
        this.sequenceId = v;
    }

    /**
     * The pixel height of the image this entry holds; the same value as getTimestamp.
     */
    public final long getHeight() {
        return this.timestamp;
    }

    public final void setHeight(long v) {
        this.timestamp = v;
    }

    /**
     * The image's colour table, held in the indices; null for an image without one.
     */
    public final int[] getPalette() {
        return this.indices;
    }

    @Override
    public String toString() {
        return ReflectiveToString.toDisplayString(this);
    }
}
