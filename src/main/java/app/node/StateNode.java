/*
 * Keeps a Point2 array by reference and a per-instance Rect2 named state that is never reassigned.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class StateNode extends ViewNode {
    private Point2[] nodes;
    private Rect2 state = new Rect2();

    /**
     * Passes a fixed constant to ViewNode; the other constructor derives from an existing
     * TableDirectory instead.
     */
    public StateNode() {
        super(87);
    }
    
    public StateNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final void setNodes(Point2[] nodes) {
        this.nodes = nodes;
    }
    
    public final Rect2 getState() {
        return state;
    }
    
    public final void applyState(Rect2 out) {
        out.copyInto(state);
    }
    
    public final Point2[] getNodes() {
        return nodes;
    }
}
