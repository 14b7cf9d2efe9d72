/*
 * A TableDirectory that carries one int, 0 until setValue, returned unchanged by getValue.
 */
package app.node;

public final class IntSlot extends TableDirectory {

    private int value;
    
    public IntSlot(TableDirectory aResolver) {
        super(aResolver);
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(int aValue) {
        value = aValue;
    }
    
}
