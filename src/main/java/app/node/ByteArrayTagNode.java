/*
 * Has the same shape as ByteArrayNode but offers only the TableDirectory constructor: a byte array
 * and a Point2 array held by reference, and a cursor Rect2 created per instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ByteArrayTagNode extends ViewNode {
    private byte[] data;
    private Point2[] nodes;
    private Rect2 cursor = new Rect2();

    /**
     * data and nodes stay null until their setters run; only cursor is non-null from construction.
     */
    public ByteArrayTagNode(TableDirectory tableDirectory) {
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
