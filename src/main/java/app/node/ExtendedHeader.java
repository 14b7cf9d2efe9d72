/*
 * Plain header record for an AbstractPageState: a Matrix, a Packet, an owned Rect2 and nine ints,
 * each with its own setter and getter and no checks or side effects. Unlike ExtendedRecord it has
 * an offset field and no PackedColor or capacity field.
 */
package app.node;

import app.color.Packet;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ExtendedHeader extends AbstractPageState {

    /**
     * Written by setRef and read by getRef.
     */
    private Matrix triangles;
    /**
     * Stored by reference; getTarget returns the same Packet.
     */
    private Packet target;
    /**
     * Assigned once in the constructor, so getBuffer returns the same instance, which pipeTo
     * passes to the argument's copyTo.
     */
    private Rect2 buffer;

    /**
     * setWidth9 writes and getWidth11 reads this one field.
     */
    private int width;
    private int height;
    private int size;
    private int limit;
    private int count;
    private int index;
    private int base;
    /**
     * Set by setOffset and read by getOffset; nothing here relates it to base or size.
     */
    private int offset;
    private int depth;
    
    public ExtendedHeader(TableDirectory resolver) {
        super(resolver);
        buffer = new Rect2();
    }
    
    public final void setWidth9(int aWidth) {
        width = aWidth;
    }

    public final void setTarget(Packet aTarget) {
        target = aTarget;
    }
    
    public final int getWidth11() {
        return width;
    }
        
    public final int getHeight() {
        return height;
    }
    
    public final Rect2 getBuffer() {
        return buffer;
    }

    public final void setIndex(int aIndex) {
        index = aIndex;
    }

    public final void setBase(int aBase) {
        base = aBase;
    }
        
    public final int getLimit() {
        return limit;
    }

    public final int getCount() {
        return count;
    }

    public final int getSize() {
        return size;
    }

    public final void setLimit(int aLimit) {
        limit = aLimit;
    }
        
    public final int getIndex() {
        return index;
    }
    
    public final Matrix getRef() {
        return triangles;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setCount(int aCount) {
        count = aCount;
    }

    public final Packet getTarget() {
        return target;
    }

    public final void setSize(int aSize) {
        size = aSize;
    }
    
    public final int getBase() {
        return base;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int aDepth) {
        depth = aDepth;
    }
    
    public final void setOffset(int aOffset) {
        offset = aOffset;
    }
    
    public final void setRef(Matrix aRef) {
        triangles = aRef;
    }
    
    public final void setHeight(int aHeight) {
        height = aHeight;
    }
    
    public final void pipeTo(Rect2 aBuffer) {
        aBuffer.copyTo(buffer);
    }

}
