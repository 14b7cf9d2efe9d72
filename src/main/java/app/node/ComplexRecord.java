/*
 * Keeps view state for a ViewNode: a Label array, a count, a scale and an offset, plus a Rect2
 * window that belongs to the record; every setter stores its value without checks.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.codec.model.Label;

public final class ComplexRecord extends ViewNode {

    /**
     * Stored and returned by reference, so edits made through getItems or through the array passed
     * to setItems are shared.
     */
    private Label[] labels;

    /**
     * Never reassigned; getBuffer returns this live instance and pipeTo passes it to the
     * argument's copyTo.
     */
    private Rect2 window = new Rect2();
    private int count;
    private float scale;
    private float offset;

    public ComplexRecord() {
        super(97);
    }

    public ComplexRecord(TableDirectory resolver) {
        super(resolver);
    }

    public final int getCount() {
        return count;
    }

    public final Label[] getItems() {
        return labels;
    }
    
    public final Rect2 getBuffer() {
        return window;
    }
    
    public final void setCount(int aCount) {
        count = aCount;
    }
    
    public final void setScale(float aScale) {
        scale = aScale;
    }
    
    public final float getScale() {
        return scale;
    }
    
    public final void pipeTo(Rect2 source) {
        source.copyTo(window);
    }

    public final float getOffset() {
        return offset;
    }
    
    public final void setOffset(float aOffset) {
        offset = aOffset;
    }
    
    public final void setItems(Label[] aLabels) {
        labels = aLabels;
    }

}
