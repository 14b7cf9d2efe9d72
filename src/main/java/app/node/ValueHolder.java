/*
 * Owns one Rect2 created with the record; getHolder returns that same instance, and pipeTo passes
 * it to the argument's copyTo rather than replacing it.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ValueHolder extends ViewNode {
    
    private Rect2 buffer = new Rect2();
    
    public ValueHolder() {
        super(62);
    }
    
    public ValueHolder(TableDirectory resolver) {
        super(resolver);
    }
    
    public final Rect2 getHolder() {
        return buffer;
    }
    
    public final void pipeTo(Rect2 aBuffer) {
        aBuffer.copyTo(buffer);
    }
    
}
