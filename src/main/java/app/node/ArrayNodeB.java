/*
 * Holds a Point2 array by reference and a Rect2 cursor allocated per instance. The array is not
 * copied on set or get, so callers share it with the node.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ArrayNodeB extends ViewNode {
    private Point2[] nodes;
    private Rect2 cursor = new Rect2();
    
    /**
     * Passes a fixed constant to ViewNode; nodes stays null until setNodes runs.
     */
    public ArrayNodeB() {
        super(85);
    }
    
    public ArrayNodeB(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final void setNodes(Point2[] nodes) {
        this.nodes = nodes;
    }
    
    public final Rect2 getCursor() {
        return cursor;
    }
    
    public final void applyCursor(Rect2 out) {
        out.copyInto(cursor);
    }
    
    public final Point2[] getNodes() {
        return nodes;
    }
}
