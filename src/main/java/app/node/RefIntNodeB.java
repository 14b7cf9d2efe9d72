/*
 * Pairs an int count with a Frame reference on top of BaseNode. The Frame is stored exactly as
 * given.
 */
package app.node;

import app.codec.model.Frame;

public final class RefIntNodeB extends BaseNode {
    private int count;
    private Frame helper;

    /**
     * Passes a fixed constant to BaseNode; helper stays null and count stays zero until their
     * setters run.
     */
    public RefIntNodeB() {
        super(82);
    }
    
    public RefIntNodeB(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final void setCount(int count) {
        this.count = count;
    }
    
    public final void setHelper(Frame helper) {
        this.helper = helper;
    }
    
    public final int getCount() {
        return count;
    }
    
    public final Frame getHelper() {
        return helper;
    }
}
