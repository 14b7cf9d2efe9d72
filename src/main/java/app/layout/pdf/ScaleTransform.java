/*
 * ShapeBuilder whose base state is a Matrix built from a unit code, an offset and per-axis scales.
 * reset runs the parent's reset first and then restores the scale and unitIndex defaults.
 */
package app.layout.pdf;

import app.graphics.bezier.ShapeBuilder;
import canvas.model.Units;
import drawing.paint.Matrix;
import psd.error.ArgumentException;

public final class ScaleTransform extends ShapeBuilder {
    private int unitIndex;
    private float scale;

    public ScaleTransform(Listener listener) {
        super(listener);
        reset();
    }

    @Override
    protected final void reset() {
        super.reset();

        scale = 1f;
        unitIndex = 2;
    }

    @Override
    protected final Matrix createBase() {
        return new Matrix();
    }

    public final void addUnitTransform(int unit, float x, float y, float scaleX, float scaleY) {
        float scale = 1f;

        // Unit 0 (world units) throws ArgumentException, codes 3 to 6 each pick a fixed factor, and any other code
        // keeps the factor at 1.
        switch (unit) {
            case 0:
                throw new ArgumentException();

            case 4:
                scale = 25.4f;
                break;

            case 3:
                scale = 0.35277778f;
                break;

            case 5:
                scale = 0.08466667f;
                break;

            case 6:
                scale = (float) Units.mmToPixels(1d);
                break;
        }

        // The two scale calls multiply, so unit 4 with scaleX 2 gives an x factor of 25.4 × 2 =
        // 50.8.
        Matrix m = new Matrix();
        m.translate(x, y);
        m.scale(scale, scale);
        m.scale(scaleX, scaleY);

        setBaseState(m);
    }
}
