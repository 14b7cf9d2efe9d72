/*
 * Pairs an int count with a Geometry reference on top of BaseNode. The Geometry is stored exactly
 * as given.
 */
package app.node;

import app.codec.model.Geometry;

public final class RefIntNode extends BaseNode {
    private int count;
    private Geometry helper;

    /**
     * Passes a fixed constant to BaseNode; helper stays null and count stays zero until their
     * setters run.
     */
    public RefIntNode() {
        super(39);
    }
    
    public RefIntNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final void setCount(int count) {
        this.count = count;
    }
    
    public final void setHelper(Geometry helper) {
        this.helper = helper;
    }
    
    public final int getCount() {
        return count;
    }
    
    public final Geometry getHelper() {
        return helper;
    }
}
