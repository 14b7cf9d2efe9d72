/*
 * Stores a Dimensions array by reference; getNodes returns the exact array last given to setNodes,
 * or null before any call.
 */
package app.node;

import app.codec.model.Dimensions;

public final class NodeArrayHolder extends ValueNode2 {
    
    private Dimensions[] nodes;
    
    public NodeArrayHolder(TableDirectory resolver) {
        super(resolver);
    }
    
    public final void setNodes(Dimensions[] source) {
        nodes = source;
    }
    
    public final Dimensions[] getNodes() {
        return nodes;
    }
    
}
