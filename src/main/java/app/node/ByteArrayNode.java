/*
 * Stores a byte array and a Point2 array by reference, plus one Rect2 cursor built at field
 * initialization. The getters return these same objects, so edits made through them change the
 * node.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ByteArrayNode extends ViewNode {
    private byte[] data;
    private Point2[] nodes;
    private Rect2 cursor = new Rect2();

    /**
     * Passes a fixed constant to ViewNode instead of deriving from another TableDirectory; data
     * and nodes start null with either constructor.
     */
    public ByteArrayNode() {
        super(56);
    }
    
    public ByteArrayNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }

    public final byte[] getData() {
        return data;
    }

    public final Rect2 getCursor() {
        return cursor;
    }

    public final void setNodes(Point2[] nodes) {
        this.nodes = nodes;
    }

    public final void applyCursor(Rect2 out) {
        out.copyInto(cursor);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final Point2[] getNodes() {
        return nodes;
    }
}
