/*
 * Holds per-frame values: several int sizes and counters, a set of single-byte fields, a
 * PackedPixel header and a text label. Every setter stores its argument as given except
 * setPriority, which turns 0 into a default. The header object is created with the instance and
 * returned by reference, so changes made through getHeader alter this frame.
 */
package app.codec.model;

import app.array2.StringUtils2;
import app.color.PackedPixel;
import app.render.emf.Duplicable;

public class Frame extends RecordBase {

    private int sizeBytes;
    private int ticks;
    private byte flagByte;
    private byte kindByte;
    private int sequence;
    private int priority;
    private byte tagByte;
    private int offsetBytes;
    private byte lowByte;
    private byte highByte;
    private byte midByte;
    private byte endByte;

    /**
     * One header object per frame; copyHeaderInto hands it to the target's copyTo rather than
     * replacing it.
     */
    private PackedPixel header = new PackedPixel();

    /**
     * Starts as StringUtils2.Empty rather than null; setLabel does not check its argument, so null
     * can still be stored.
     */
    private String label = StringUtils2.Empty;

    public final void setLowByte(byte lowByte) {
        this.lowByte = lowByte;
    }

    public final void setHighByte(byte highByte) {
        this.highByte = highByte;
    }


    public final int getSequence() {
        return this.sequence;
    }

    /**
     * Not final, unlike the other methods, so a subclass may extend copying; here it returns the
     * inherited result unchanged.
     */
    @Override
    public Duplicable copy() {
        return super.copy();
    }

    public final byte getFlagByte() {
        return this.flagByte;
    }

    public final int getSizeBytes() {
        return this.sizeBytes;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getOffsetBytes() {
        return this.offsetBytes;
    }

    /**
     * Zero means unset: setPriority(0) stores 12, while setPriority(5) stores 5 and negative
     * values are kept as given. A frame never given a priority still reads 0, because the field
     * itself starts at 0.
     */
    public final void setPriority(int value) {
        if (value != 0)
            this.priority = value;
        else
            this.priority = 12;
    }

    public final void setTicks(int value) {
        this.ticks = value;
    }

    public final byte getLowByte() {
        return this.lowByte;
    }

    public final byte getEndByte() {
        return this.endByte;
    }

    public final byte getMidByte() {
        return this.midByte;
    }

    public final void copyHeaderInto(PackedPixel target) {
        target.copyTo(this.header);
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setMidByte(byte value) {
        this.midByte = value;
    }

    public final byte getHighByte() {
        return this.highByte;
    }

    public final void setSequence(int value) {
        this.sequence = value;
    }

    public final PackedPixel getHeader() {
        return this.header;
    }

    public final void setEndByte(byte value) {
        this.endByte = value;
    }

    public final byte getKindByte() {
        return this.kindByte;
    }

    public final int getTicks() {
        return this.ticks;
    }

    public final byte getTagByte() {
        return this.tagByte;
    }

    public final void setFlagByte(byte value) {
        this.flagByte = value;
    }

    public final void setKindByte(byte value) {
        this.kindByte = value;
    }

    public final void setOffsetBytes(int value) {
        this.offsetBytes = value;
    }

    public final void setSizeBytes(int value) {
        this.sizeBytes = value;
    }

    public final void setTagByte(byte value) {
        this.tagByte = value;
    }
}
