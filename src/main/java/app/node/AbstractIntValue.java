/*
 * Base whose compute returns the int last given to setValue2, or 0 before that; compute is final,
 * so subclasses cannot change the result.
 */
package app.node;

public abstract class AbstractIntValue extends AbstractValueNode {
    
    private int value;
    
    protected AbstractIntValue(TableDirectory resolver) {
        super(resolver);
    }
    
    public final void setFlags(int aValue) {
        value = aValue;
    }

    @Override
    public final int compute() {
        return value;
    }

}
