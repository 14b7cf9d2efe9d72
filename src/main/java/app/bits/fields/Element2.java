/*
 * Base record for the field classes: it holds the RecordCache source, a tag, 16 flag bits, a width
 * and a height, and gives bit and byte views of the flags that subclasses use.
 */
package app.bits.fields;

import wmf.cache.RecordCache;
import app.records.chain.RecordBase;

public class Element2 extends RecordBase {
    private final RecordCache source;
    private short tag;
    private short flags;
    private int width;
    private int height;

    /**
     * Shares the parent's RecordCache and copies its tag, flags, width and height. Flags are
     * assigned straight to the field, so subclass setFlags overrides do not run here.
     */
    public Element2(Element2 parent) {
        this(parent.getSource());
        setTag(parent.getTag());
        flags = parent.getFlags();
        width = parent.getSize();
        height = parent.getHeight();
    }

    public Element2(RecordCache recordCache) {
        source = recordCache;
    }

    public short getFlags() {
        return flags;
    }

    @Override
    public int getSize() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public final RecordCache getSource() {
        return source;
    }

    public void setFlags(short s) {
        flags = s;
    }

    /**
     * The cast keeps only bits 0 to 7 of flags.
     */
    final byte pushState() {
        return (byte) flags;
    }

    /**
     * The short is widened with its sign, and bits 0 to 15 stay the same; for example, index 11
     * gives mask 0x0800, so flags 0x0801 returns true and 0x0001 returns false.
     */
    final boolean hasFlag(int index) {
        int flagMask = 1 << index;
        return (flags & flagMask) == flagMask;
    }

    public final void setTag(short s) {
        this.tag = s;
    }

    /**
     * For example, flags 0x1234 shifted right by 8 gives 0x12; the 0xff mask drops the copies of
     * the sign bit that a negative short carries.
     */
    final byte getFlagsMid() {
        return (byte) (flags >> 8 & 0xff);
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public final short getTag() {
        return tag;
    }

    @Override
    public int getType() {
        return this.getTag();
    }

    public final byte getFlagsLow() {
        return (byte) (flags & 0xff);
    }
}
