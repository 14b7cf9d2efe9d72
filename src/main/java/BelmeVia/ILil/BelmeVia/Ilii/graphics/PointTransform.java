/*
 * Holds two Color2 buffers, forward and inverse, created once in the constructor. applyForward and
 * applyInverse copy a value into them, so the getters always return the same objects, whose
 * contents change.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public class PointTransform
{
    private Color2 forward;

    public final Color2 getForward() {
        return forward;
    }

    private Color2 inverse;

    public final Color2 getInverse() {
        return inverse;
    }

    public PointTransform() {
        forward = new Color2();
        inverse = new Color2();
    }

    public final void applyForward(Color2 value) {
        value.copyTo(forward);
    }

    public final void applyInverse(Color2 value) {
        value.copyTo(inverse);
    }
}
