/*
 * ShapeBuilder subclass that returns a new Matrix as its base on every createBase call.
 */
package app.ui.textflow;

import drawing.paint.Matrix;

public class ExtendedWalker extends app.graphics.bezier.ShapeBuilder {

    public ExtendedWalker(app.graphics.bezier.ShapeBuilder.Listener q) {
        super(q);
    }

    @Override
    protected final Matrix createBase() {
        return new Matrix();
    }
}
