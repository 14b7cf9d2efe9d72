/*
 * Adds only a cursor Rect2 to ViewNode. The cursor is allocated at field initialization, so both
 * constructors get one.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ObjectNode extends ViewNode {
    private Rect2 cursor = new Rect2();

    public ObjectNode() {
        super(42);
    }
    
    public ObjectNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final void applyCursor(Rect2 out) {
        out.copyInto(cursor);
    }
    
    public final Rect2 getCursor() {
        return cursor;
    }
}
