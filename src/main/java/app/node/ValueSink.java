/*
 * Adds an owned Rect2 to AbstractIntValue; pipeTo passes it to the argument's copyTo, while
 * compute still returns the stored int.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ValueSink extends AbstractIntValue {
    
    private Rect2 buffer;
    
    public ValueSink(TableDirectory resolver) {
        super(resolver);
        buffer = new Rect2();
    }
    
    public final void pipeTo(Rect2 aBuffer) {
        aBuffer.copyTo(buffer);
    }
}
