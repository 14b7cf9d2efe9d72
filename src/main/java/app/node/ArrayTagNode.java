/*
 * Unlike the ViewNode array nodes, this extends TableDirectory directly. It holds a shared Point2
 * array and its own cursor Rect2.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ArrayTagNode extends TableDirectory {
    private Point2[] nodes;
    private Rect2 cursor = new Rect2();

    /**
     * Passes a fixed constant to TableDirectory; nodes starts null.
     */
    public ArrayTagNode() {
        super(88);
    }
    
    public ArrayTagNode(TableDirectory tableDirectory) {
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
