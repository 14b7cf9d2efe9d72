/*
 * Applies a fixed affine transform to every coordinate of a path and forwards the transformed
 * segments to another PathSink. The six matrix entries are copied as floats when the object is
 * built, so later changes to the AffineTransform are not seen. Commands without coordinates pass
 * straight through, and the order of calls is left to the delegate.
 */
package image.transform2;

import app.graphics.outline.PathSink;

import java.awt.geom.AffineTransform;

public class TransformedPathConsumer implements PathSink {
    /**
     * Matrix entries follow x' = scaleX*x + shearX*y + translateX and y' = shear_Y*x + scaleY*y +
     * translateY, matching AffineTransform's m00, m01, m02, m10, m11 and m12.
     */
    private final float scaleX, shear_Y;
    private final float shearX, scaleY;
    private final float translateX, translateY;
    private final PathSink delegate;

    public TransformedPathConsumer(PathSink consumer, AffineTransform transform) {
        this.delegate = consumer;
        scaleX = (float) transform.getScaleX();
        shearX = (float) transform.getShearX();
        shear_Y = (float) transform.getShearY();
        scaleY = (float) transform.getScaleY();
        translateX = (float) transform.getTranslateX();
        translateY = (float) transform.getTranslateY();
    }

    @Override
    public void lineTo2(float x, float y) {
        // Example: with scale 2 on both axes and translation (10, 0), the point (3, 4) reaches the
        // delegate as (16, 8).
        delegate.lineTo2(x * scaleX + y * shearX + translateX,
                x * shear_Y + y * scaleY + translateY);
    }

    @Override
    public void moveTo(float x, float y) {
        delegate.moveTo(x * scaleX + y * shearX + translateX,
                x * shear_Y + y * scaleY + translateY);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        delegate.quadTo2(x1 * scaleX + y1 * shearX + translateX,
                x1 * shear_Y + y1 * scaleY + translateY,
                x2 * scaleX + y2 * shearX + translateX,
                x2 * shear_Y + y2 * scaleY + translateY);
    }

    @Override
    public void curveTo2(float controlX1, float controlY1, float controlX2, float controlY2, float anchorX, float anchorY) {
        delegate.curveTo2(controlX1 * scaleX + controlY1 * shearX + translateX,
                controlX1 * shear_Y + controlY1 * scaleY + translateY,
                controlX2 * scaleX + controlY2 * shearX + translateX,
                controlX2 * shear_Y + controlY2 * scaleY + translateY,
                anchorX * scaleX + anchorY * shearX + translateX,
                anchorX * shear_Y + anchorY * scaleY + translateY);
    }

    @Override
    public void closePath2() {
        delegate.closePath2();
    }

    @Override
    public void done() {
        delegate.done();
    }
}
