/*
 * Atomic value that always reports reference kind 2 and gives its stored value as its reference.
 */
package xpath.expr;

abstract class ReferencedValue extends AtomicValue{
    public ReferencedValue(ValueSource source){
    }

    /**
     * Gets a value which determines if the object is referenced by other atomic object.
     */
    @Override
    public final int getReferenceKind(){
        return 2;
    }

    /**
     * Returns a reference to the actual value of the atomic object.
     */
    @Override
    public final Object getReference(){
        return getStoredValue();
    }
}
