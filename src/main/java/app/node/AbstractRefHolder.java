/*
 * Base for nodes that carry one Matrix reference: setRef stores it as given and getRef returns it,
 * and both are final, so subclasses cannot change this.
 */
package app.node;

import drawing.paint.Matrix;

public abstract class AbstractRefHolder extends TableDirectory {
    
    private Matrix ref;
    
    protected AbstractRefHolder(int aId) {
        super(aId);
    }
    
    protected AbstractRefHolder(TableDirectory resolver) {
        super(resolver);
    }
    
    public final void setRef(Matrix aRef) {
        ref = aRef;
    }
    
    public final Matrix getRef() {
        return ref;
    }
    
}
