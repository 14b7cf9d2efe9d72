/*
 * ShapeBuilder whose base transform is always a newly constructed Matrix, with the listener passed
 * straight to the superclass.
 */
package app.layout.page;

import drawing.paint.Matrix;
import app.graphics.bezier.ShapeBuilder;

public class DefaultPageContext extends ShapeBuilder
{
    public DefaultPageContext(Listener h)
    {
        super(h);
    }

    @Override
    protected final Matrix createBase() {
        return new Matrix();
    }
}
