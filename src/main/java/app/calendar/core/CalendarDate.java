/*
 * Holds a mutable set of buffers, tables, counters and flags, and does nothing beyond storing
 * them. newDefault is the only place in this class that allocates the arrays and sets non-zero
 * starting values. Every other member reads or replaces a single field. Getters hand out the
 * stored arrays themselves, so a caller that writes into getSamples, getScratch, getIndexTable or
 * getValueTable changes the state that every other holder of this object sees.
 */
package app.calendar.core;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;

public class CalendarDate {

    private float[] samples;
    private int sampleCount;
    private StreamState[] states;
    private int baseIndex;
    private int scale;
    private int step;
    private float[] scratch;
    private int offsetBase;
    private String[] names;
    private int[] offsets;
    private int rowCount;
    private int levelIndex;
    private int cursor;
    private int epochOffset;
    private int sampleIndex;
    private int precisionBits;
    private int mask;
    private int byteCount;
    private boolean active;
    private int drawShift;
    private boolean negated;
    private int colorIndex;
    private int fontId;
    private boolean enabled;
    private boolean dirty;
    private int cacheSlot;
    private boolean strict;
    private Point3 listener;
    private byte tag;
    private boolean flagged;
    private int depth;
    private int rowIndex;
    private int[] indexTable;
    private int[] valueTable;
    private long handle;
    private int pending;
    private int pos;
    private int anchor;
    private int limit;

    /**
     * Fields not assigned here keep Java defaults: names, offsets and listener are null, and flags
     * such as active, strict and negated are false. The StreamState array gets 32 slots that all
     * start null, so readers of getNames must handle empty entries.
     */
    public static CalendarDate newDefault() {
        CalendarDate calendarDate = new CalendarDate();
        // Both tables get 33 entries, so indexes 0 through 32 are valid.
        calendarDate.indexTable = new int[32 + 1];
        calendarDate.valueTable = new int[32 + 1];
        calendarDate.scratch = new float[100];
        // samples and scratch hold 100 floats, while sampleCount and limit below start at 64, so
        // indexes below 64 lie within both the starting count and the array.
        calendarDate.samples = new float[100];
        calendarDate.states = new StreamState[32];
        calendarDate.cursor = 0;
        calendarDate.epochOffset = 0;
        calendarDate.precisionBits = 6;
        calendarDate.sampleCount = 64;
        calendarDate.limit = 64;
        calendarDate.fontId = 0;
        // baseIndex, pending and anchor start at -1 rather than 0, a value no array index can
        // take.
        calendarDate.baseIndex = -1;
        calendarDate.scale = 1;
        calendarDate.step = 1;
        calendarDate.enabled = false;
        calendarDate.pending = -1;
        calendarDate.anchor = -1;

        // getScratch returns the instance's own array, so this store writes into the object. A new
        // float array is already zero, so the value stays 0.
        float[] scratch = calendarDate.getScratch();
        scratch[0] = 0;

        calendarDate.sampleIndex = 0;
        calendarDate.rowCount = 0;
        calendarDate.levelIndex = 0;
        calendarDate.depth = 0;
        calendarDate.dirty = false;
        // sampleIndex and rowCount were set to 0 above, and these later stores win. A new instance
        // therefore reports 1 for both, while levelIndex and depth stay 0.
        calendarDate.sampleIndex = 1;
        calendarDate.rowCount = 1;
        return calendarDate;
    }

    public void setEpochOffset(int epochOffset) {
        this.epochOffset = epochOffset;
    }

    public void setTag(byte tag) {
        this.tag = tag;
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to it show through
     * getStrings.
     */
    public void setNames(String[] names) {
        this.names = names;
    }

    public void setListener(Point3 listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSampleIndex(int sampleIndex) {
        this.sampleIndex = sampleIndex;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public float[] getSamples() {
        return samples;
    }

    public float[] getScratch() {
        return scratch;
    }

    /**
     * Despite its name, this returns the StreamState array; the String array set by setNames comes
     * back from getStrings.
     */
    public StreamState[] getNames() {
        return states;
    }

    public String[] getStrings() {
        return names;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    public int getOffsetBase() {
        return offsetBase;
    }

    public int getEpochOffset() {
        return epochOffset;
    }

    public int getCursor() {
        return cursor;
    }

    public int getSampleIndex() {
        return sampleIndex;
    }

    public int getPrecisionBits() {
        return precisionBits;
    }

    public int getMask() {
        return mask;
    }

    public int getLimit() {
        return limit;
    }

    public int getByteCount() {
        return byteCount;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isActive() {
        return active;
    }

    public int getShift() {
        return drawShift;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isStrict() {
        return strict;
    }

    public byte getTag() {
        return tag;
    }

    public boolean isNegated() {
        return negated;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getFontId() {
        return fontId;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getCacheSlot() {
        return cacheSlot;
    }

    public long getHandle() {
        return handle;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getPos() {
        return pos;
    }

    public Point3 getListener() {
        return listener;
    }

    /**
     * True when the listener (the resolution the JP2 writer puts in its "res " box) is set.
     */
    public boolean hasExtension() {
        return listener != null;
    }

    public int[] getIndexTable() {
        return indexTable;
    }

    public int[] getValueTable() {
        return valueTable;
    }

}
