/*
 * Keeps one int field that stays 0 until setValue is called and that getValue reads back
 * unchanged, with no range check on the stored value.
 */
package app.node;

public final class OffsetRecord extends ValueNode2 {
    
    private int value;
    
    public OffsetRecord() {
        super(19);
    }
    
    public OffsetRecord(TableDirectory resolver) {
        super(resolver);
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(int aValue) {
        value = aValue;
    }
}
