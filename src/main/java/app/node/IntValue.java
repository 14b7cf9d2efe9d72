/*
 * compute returns the int last passed to setValue3, or 0 if setValue3 was never called.
 */
package app.node;

public final class IntValue extends AbstractValueNode {
    
    private int value;
    
    public IntValue(TableDirectory resolver) {
        super(resolver);
    }
    
    public final void setValue3(int aValue) {
        value = aValue;
    }

    @Override
    public final int compute() {
        return value;
    }

}
