/*
 * Carries the common header fields of a record: integer counters and sizes, two short codes, two
 * Rect2 buffers and two Size headers. Plain setters store values without checks, and only two
 * methods test anything: isHeaderValid compares size with a fixed constant, and requireMaxBlock
 * rejects any value other than the block limit. Each buffer and header object is created once per
 * instance and handed out by reference, so callers change it in place.
 */
package app.codec.model;

import app.errors2.TimeoutException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class Envelope extends RecordBase {
    private Rect2 keyBuffer = new Rect2();

    private Rect2 valueBuffer = new Rect2();

    private int offset;
    private int size;
    private int count;
    private int length;

    private Size keyHeader = new Size();

    private Size valueHeader = new Size();

    private int capacity;
    private int checksum;

    private short tag;
    private short mode;
    /**
     * Starts at 65536 and no method here changes it, so requireMaxBlock accepts only 65536.
     */
    private int maxBlock = 65536;

    public final void setSize(int value) {
        this.size = value;
    }

    public final void setMode(short value) {
        this.mode = value;
    }

    public final int getSize() {
        return this.size;
    }

    public final short getTag() {
        return this.tag;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final Rect2 getKeyBuffer() {
        return this.keyBuffer;
    }

    /**
     * Passes this envelope's own keyBuffer instance to the target's copyTo; the value buffer and
     * both headers use the same pattern.
     */
    public final void copyKeyBufferInto(Rect2 target) {
        target.copyTo(this.keyBuffer);
    }

    public final void setOffset(int value) {
        this.offset = value;
    }

    public final void copyValueHeaderInto(Size target) {
        target.copyTo(this.valueHeader);
    }

    public final int getLength() {
        return this.length;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final void copyValueBufferInto(Rect2 target) {
        target.copyTo(this.valueBuffer);
    }

    public final void setChecksum(int value) {
        this.checksum = value;
    }

    public final Size getValueHeader() {
        return this.valueHeader;
    }

    /**
     * True only when size equals the fixed constant; a fresh instance, whose size is 0, reports
     * false.
     */
    public final boolean isHeaderValid() {
        return this.size == 1179469088;
    }

    public final short getMode() {
        return this.mode;
    }

    public final void copyKeyHeaderInto(Size target) {
        target.copyTo(this.keyHeader);
    }

    public final Size getKeyHeader() {
        return this.keyHeader;
    }

    public final void setCapacity(int value) {
        this.capacity = value;
    }

    public final int getChecksum() {
        return this.checksum;
    }

    public final int getMaxBlock() {
        return this.maxBlock;
    }

    public final Rect2 getValueBuffer() {
        return this.valueBuffer;
    }

    public final void setTag(short value) {
        this.tag = value;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    /**
     * Throws TimeoutException on any mismatch, so 4096 fails while 65536 passes.
     */
    public final void requireMaxBlock(int value) {
        if (this.maxBlock != value) {
            throw new TimeoutException("Invalid value");
        }
    }

    public final void setCount(int value) {
        this.count = value;
    }
}
