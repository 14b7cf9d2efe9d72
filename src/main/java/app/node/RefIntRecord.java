/*
 * Holds a TableSection reference and two ints, value and extra, each set and read on its own with
 * no checks; the no-argument constructor passes a fixed number to AbstractTypedObject.
 */
package app.node;

import app.codec.model.TableSection;

public final class RefIntRecord extends AbstractTypedObject {

    /**
     * Stored by reference; getSource returns the same object, or null until setSource.
     */
    private TableSection source;
    
    private int value;
    private int extra;
    
    public RefIntRecord() {
        super(75);
    }

    public RefIntRecord(TableDirectory resolver) {
        super(resolver);
    }
    
    public final TableSection getSource() {
        return source;
    }
    
    public final void setSource(TableSection aSource) {
        source = aSource;
    }
    
    public final void setValue(int aValue) {
        value = aValue;
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setExtra(int aExtra) {
        this.extra = aExtra;
    }
    
    public final int getExtra() {
        return extra;
    }
    
}
