/*
 * A 2D affine transform held in an AWT AffineTransform, with the element order and the combine
 * rules of the ported drawing code: the six-value constructor takes m11, m12, m21, m22, dx, dy;
 * an order argument of 0 prepends (the new transform is applied first) and 1 appends it.
 */
package app.geom.path;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

public class Transform2D {

    /** The identity; callers copy it before changing it. */
    public static final Transform2D IDENTITY = new Transform2D();

    private final AffineTransform transform;

    public Transform2D() {
        this(new AffineTransform());
    }

    public Transform2D(float m11, float m12, float m21, float m22, float dx, float dy) {
        this(new AffineTransform(m11, m12, m21, m22, dx, dy));
    }

    /**
     * The transform that maps the rectangle onto the parallelogram given by points[0] (the
     * rectangle's top-left corner), points[1] (top-right) and points[2] (bottom-left).
     */
    public Transform2D(FloatRect rect, FloatPoint[] points) {
        this(new AffineTransform());
        float m11 = (points[1].getX() - points[0].getX()) / rect.getWidth();
        float m12 = (points[1].getY() - points[0].getY()) / rect.getWidth();
        float m21 = (points[2].getX() - points[0].getX()) / rect.getHeight();
        float m22 = (points[2].getY() - points[0].getY()) / rect.getHeight();
        this.transform.setTransform(m11, m12, m21, m22,
                points[0].getX() - m11 * rect.getX() - m21 * rect.getY(),
                points[0].getY() - m12 * rect.getX() - m22 * rect.getY());
    }

    /** Wraps the given transform itself; changes to either are seen by both. */
    public Transform2D(AffineTransform transform) {
        this.transform = transform;
    }

    public static Transform2D wrap(AffineTransform transform) {
        return new Transform2D(transform);
    }

    /** A transform with a copy of the given one. */
    public static Transform2D fromAffineTransform(AffineTransform transform) {
        return new Transform2D(new AffineTransform(transform));
    }

    public static Transform2D fromAffine(AffineTransform transform) {
        return fromAffineTransform(transform);
    }

    /** A copy of the AWT transform. */
    public AffineTransform toAffineTransform() {
        return new AffineTransform(transform);
    }

    public AffineTransform getTransform() {
        return transform;
    }

    /** The elements m11, m12, m21, m22, dx, dy, as getElements gives them. */
    public float[] getMatrix() {
        return getElements();
    }

    public Transform2D copy() {
        return new Transform2D(new AffineTransform(transform));
    }

    public Transform2D cloneObject() {
        return copy();
    }

    /** The elements m11, m12, m21, m22, dx, dy. */
    public float[] getElements() {
        double[] m = new double[6];
        transform.getMatrix(m);
        return new float[] {(float) m[0], (float) m[1], (float) m[2], (float) m[3], (float) m[4], (float) m[5]};
    }

    public float getTranslateX() {
        return (float) transform.getTranslateX();
    }

    public float getTranslateY() {
        return (float) transform.getTranslateY();
    }

    public boolean isIdentity() {
        return transform.isIdentity();
    }

    public boolean isInvertible() {
        return transform.getDeterminant() != 0.0;
    }

    public boolean isSingular() {
        return !isInvertible();
    }

    /** Replaces this transform with its inverse; a singular one throws. */
    public void invert() {
        try {
            transform.invert();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException("Matrix is not invertible.", e);
        }
    }

    /** Combines with other: order 0 applies other first, 1 applies it after this one. */
    public void append(Transform2D other, int order) {
        if (order == 1) transform.preConcatenate(other.transform);
        else transform.concatenate(other.transform);
    }

    public void multiply(Transform2D other, int order) {
        append(other, order);
    }

    /** Combines other into target in place: order 0 applies other first, 1 after target. */
    public static void concatenateTransform(AffineTransform target, AffineTransform other, int order) {
        if (order == 1) target.preConcatenate(other);
        else target.concatenate(other);
    }

    /** Makes this the identity again. */
    public void reset() {
        transform.setToIdentity();
    }

    /** multiply with order 0: other is applied first. */
    public void multiply(Transform2D other) {
        append(other, 0);
    }

    public void scale(float sx, float sy, int order) {
        append(new Transform2D(sx, 0f, 0f, sy, 0f, 0f), order);
    }

    public void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    public void scaleBy(float sx, float sy, int order) {
        scale(sx, sy, order);
    }

    /** Shears by shx along x and shy along y, applied first. */
    public void shear2(float shx, float shy) {
        append(new Transform2D(1f, shy, shx, 1f, 0f, 0f), 0);
    }

    public void translate(float dx, float dy, int order) {
        append(new Transform2D(1f, 0f, 0f, 1f, dx, dy), order);
    }

    public void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    public void translateBy(float dx, float dy) {
        translate(dx, dy, 0);
    }

    public void translateBy(float dx, float dy, int order) {
        translate(dx, dy, order);
    }

    /** Rotates by angle degrees. */
    public void rotate(float angle, int order) {
        double r = Math.toRadians(angle);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        append(new Transform2D(cos, sin, -sin, cos, 0f, 0f), order);
    }

    /** Rotates by angle degrees about point, prepended like rotate with order 0. */
    public void rotateAround(float angle, FloatPoint point) {
        translate(point.getX(), point.getY(), 0);
        rotate(angle, 0);
        translate(-point.getX(), -point.getY(), 0);
    }

    public void rotate2(float angle, int order) {
        rotate(angle, order);
    }

    public void rotate2(float angle) {
        rotate(angle, 0);
    }

    /** Maps each point in place. */
    public void transformPoints(FloatPoint[] points) {
        for (FloatPoint p : points) {
            double x = p.getX(), y = p.getY();
            p.setX((float) (transform.getScaleX() * x + transform.getShearX() * y + transform.getTranslateX()));
            p.setY((float) (transform.getShearY() * x + transform.getScaleY() * y + transform.getTranslateY()));
        }
    }

    /** Copies this transform into target, replacing target's own values. */
    public void applyTo(Transform2D target) {
        target.transform.setTransform(this.transform);
    }

    /** Nothing to release; kept for the callers that dispose drawing objects. */
    public void dispose() {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Transform2D && ((Transform2D) obj).transform.equals(transform);
    }

    @Override
    public int hashCode() {
        return transform.hashCode();
    }
}
