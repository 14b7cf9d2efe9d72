/*
 * Stores one int, 0 until setValue, returned unchanged by getValue; there is no range check, so
 * negative values are kept as given.
 */
package app.node;

public final class LengthRecord extends ValueNode2 {
    
    private int value;
    
    public LengthRecord() {
        super(57);
    }
    
    public LengthRecord(TableDirectory resolver) {
        super(resolver);
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(int aValue) {
        value = aValue;
    }
    
    
}
