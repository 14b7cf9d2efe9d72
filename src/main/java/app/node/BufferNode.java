/*
 * Holds a count, an index and one Point2 on top of ViewNode. The Point2 is created in the
 * constructor and never reassigned, so every caller of getBuffer gets the same live instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class BufferNode extends ViewNode
{
    private int count;
    private int index;
    private Point2 buffer;
    
    public BufferNode(final TableDirectory tableDirectory) {
        super(tableDirectory);
        // The only assignment of buffer, so it is never null and references taken from getBuffer
        // stay valid for the node's whole life.
        buffer = new Point2();
    }
    
    public final int getCount() {
        return count;
    }

    /**
     * Calls copyInto on the caller's point with the node's own buffer as the argument; the buffer
     * field keeps pointing at the same object afterwards.
     */
    public final void applyBuffer(Point2 out) {
        out.copyInto(buffer);
    }
    
    public final void setIndex(final int index) {
        this.index = index;
    }
    
    public final Point2 getBuffer() {
        return buffer;
    }

    public final void setCount(int count) {
        this.count = count;
    }
    
    public final int getIndex() {
        return index;
    }
}
