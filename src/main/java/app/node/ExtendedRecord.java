/*
 * Plain page-state record for an AbstractPageState: a Matrix, a PackedColor, a Packet, an owned
 * Rect2 and ten ints, each set and read through its own accessor with no checks or side effects.
 * Field names and accessor names do not always match, so follow the field each method touches.
 */
package app.node;

import app.color.Packet;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ExtendedRecord extends AbstractPageState {

    /**
     * Written by setRef and read by getRef.
     */
    private Matrix triangles;
    /**
     * Written by setOwner and read by getOwner.
     */
    private PackedColor texture;
    
    private Packet target;
    /**
     * Assigned once in the constructor; getBuffer returns this instance, and pipeTo passes it to
     * the argument's copyTo.
     */
    private Rect2 buffer;

    /**
     * setWidth8 writes and getWidth10 reads this same field.
     */
    private int width;
    private int height;
    private int depth;
    private int size;
    private int base;
    /**
     * setCapacity writes here even though its parameter is named aLimit; limit is a separate field
     * set by setLimit.
     */
    private int capacity;
    private int flag;
    private int count;
    private int limit;
    /**
     * Set by setIndex and read by getIndex.
     */
    private int index5;
    
    public ExtendedRecord(TableDirectory resolver) {
        super(resolver);
        buffer = new Rect2();
    }


    public final Packet getTarget() {
        return target;
    }

    public final int getWidth10() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
    
    public final int getDepth() {
        return depth;
    }
    
    public final Rect2 getBuffer() {
        return buffer;
    }

    public final void setIndex(int aIndex) {
        index5 = aIndex;
    }

    public final void setLimit(int aLimit) {
        limit = aLimit;
    }

    public final PackedColor getOwner() {
        return texture;
    }
    
    public final int getLimit() {
        return limit;
    }

    public final int getSize() {
        return size;
    }

    public final void setRef(Matrix aRef) {
        triangles = aRef;
    }
    
    public final void setOwner(PackedColor aTexture) {
        texture = aTexture;
    }
    
    public final void setCapacity(int aLimit) {
        capacity = aLimit;
    }

    public final int getCount() {
        return count;
    }

    public final int getBase() {
        return base;
    }

    public final void setFlag(int aFlag) {
        flag = aFlag;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final void setDepth(int aDepth) {
        depth = aDepth;
    }

    public final Matrix getRef() {
        return triangles;
    }
    
    public final void setWidth8(int aWidth) {
        width = aWidth;
    }

    public final void setTarget(Packet aTarget) {
        target = aTarget;
    }

    public final int getIndex() {
        return index5;
    }

    public final void pipeTo(Rect2 aBuffer) {
        aBuffer.copyTo(buffer);
    }
    
    public final int getFlag() {
        return flag;
    }

    public final void setHeight(int aHeight) {
        height = aHeight;
    }

    public final void setBase(int aBase) {
        base = aBase;
    }

    public final void setCount(int aCount) {
        count = aCount;
    }

    public final void setSize(int aSize) {
        size = aSize;
    }

}
