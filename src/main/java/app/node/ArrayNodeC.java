/*
 * Holds a Point2 array by reference and a Rect2 cursor allocated per instance. Neither setNodes
 * nor getNodes copies the array.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ArrayNodeC extends ViewNode {
    private Point2[] nodes;
    private Rect2 cursor = new Rect2();

    /**
     * Passes a fixed constant to ViewNode; nodes stays null until setNodes runs.
     */
    public ArrayNodeC() {
        super(86);
    }
    
    public ArrayNodeC(TableDirectory tableDirectory) {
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
