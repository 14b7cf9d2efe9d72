/*
 * View node holding an index, a count, a TableSection reference and an owned Rect2 window; index
 * and count are stored as given, with no check against each other or against the section.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.codec.model.TableSection;

public final class IndexedRecord extends ViewNode {

    private int index;
    private int count; 

    /**
     * Never reassigned; getBuffer returns it, and pipeTo passes it to the argument's copyTo, where
     * that method's parameter shadows the source field.
     */
    private Rect2 window = new Rect2();
    private TableSection source;
    
    public IndexedRecord() {
        super(71);
    }

    public IndexedRecord(TableDirectory resolver) {
        super(resolver);
    }

    public final TableSection getSource() {
        return source;
    }
    
    public final void setSource(TableSection aSource) {
        source = aSource;
    }
    
    public final int getIndex() {
        return index;
    }
    
    public final void setIndex(int aIndex) {
        index = aIndex;
    }
    
    public final Rect2 getBuffer() {
        return window;
    }

    public final void setCount(int aCount) {
        count = aCount;
    }

    public final int getCount() {
        return count;
    }

    public final void pipeTo(Rect2 source) {
        source.copyTo(window);
    }

}
