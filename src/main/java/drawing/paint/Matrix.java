/*
 * A 2D affine matrix of six float elements: m11, m12, m21, m22 and the offsets dx, dy (also read as
 * a, b, c, d, e, f). A point (x, y) maps to (x*m11 + y*m21 + dx, x*m12 + y*m22 + dy). The
 * operations take an order as the last argument: 0 prepends the new transform (it is applied
 * first), 1 appends it (it is applied last); without one they prepend.
 */
package drawing.paint;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.Point2F;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class Matrix {

    private float m11, m12, m21, m22, dx, dy;

    /** The identity. */
    public Matrix() {
        this(1f, 0f, 0f, 1f, 0f, 0f);
    }

    public Matrix(float m11, float m12, float m21, float m22, float dx, float dy) {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
        this.dx = dx;
        this.dy = dy;
    }

    /** A copy of other. */
    public Matrix(Matrix other) {
        this(other.m11, other.m12, other.m21, other.m22, other.dx, other.dy);
    }

    public Matrix copy() {
        return new Matrix(this);
    }

    public float getM11() { return m11; }
    public float getM12() { return m12; }
    public float getM21() { return m21; }
    public float getM22() { return m22; }
    public float getA() { return m11; }
    public float getB() { return m12; }
    public float getC() { return m21; }
    public float getD() { return m22; }
    public float getE() { return dx; }
    public float getF() { return dy; }
    public float getDx() { return dx; }
    public float getDy() { return dy; }
    public float getTranslateX() { return dx; }
    public float getTranslateY() { return dy; }
    public float getOffsetX() { return dx; }
    public float getOffsetY() { return dy; }
    public float getScaleX() { return m11; }
    public float getScaleY() { return m22; }
    /** The uniform scale: the square root of the determinant's magnitude. */
    public float getScale() { return (float) Math.sqrt(Math.abs(m11 * m22 - m12 * m21)); }
    public float getShearX() { return m21; }
    public float getShearY() { return m12; }

    /** The six elements in the order m11, m12, m21, m22, dx, dy. */
    public float[] getElements() {
        return new float[] {m11, m12, m21, m22, dx, dy};
    }

    public boolean isIdentity() {
        return m11 == 1f && m12 == 0f && m21 == 0f && m22 == 1f && dx == 0f && dy == 0f;
    }

    public void reset() {
        set(1f, 0f, 0f, 1f, 0f, 0f);
    }

    private void set(float a, float b, float c, float d, float e, float f) {
        m11 = a; m12 = b; m21 = c; m22 = d; dx = e; dy = f;
    }

    /** Combines with other: order 0 applies other first, 1 applies it after this matrix. */
    public void multiply(Matrix other, int order) {
        Matrix first = order == 1 ? this : other;
        Matrix second = order == 1 ? other : this;
        set(first.m11 * second.m11 + first.m12 * second.m21,
                first.m11 * second.m12 + first.m12 * second.m22,
                first.m21 * second.m11 + first.m22 * second.m21,
                first.m21 * second.m12 + first.m22 * second.m22,
                first.dx * second.m11 + first.dy * second.m21 + second.dx,
                first.dx * second.m12 + first.dy * second.m22 + second.dy);
    }

    public void multiply(Matrix other) {
        multiply(other, 0);
    }

    public void scale(float sx, float sy, int order) {
        multiply(new Matrix(sx, 0f, 0f, sy, 0f, 0f), order);
    }

    public void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    public void setScale(float sx, float sy, int order) {
        scale(sx, sy, order);
    }

    public void scaleBy(float sx, float sy, int order) {
        scale(sx, sy, order);
    }

    public void translate(float offsetX, float offsetY, int order) {
        multiply(new Matrix(1f, 0f, 0f, 1f, offsetX, offsetY), order);
    }

    public void translate(float offsetX, float offsetY) {
        translate(offsetX, offsetY, 0);
    }

    public void translateBy(float offsetX, float offsetY) {
        translate(offsetX, offsetY, 0);
    }

    public void translateBy(float offsetX, float offsetY, int order) {
        translate(offsetX, offsetY, order);
    }

    public void shiftBy(float offsetX, float offsetY, int order) {
        translate(offsetX, offsetY, order);
    }

    /** Replaces the offsets, keeping the other elements. */
    public void setTranslation(float offsetX, float offsetY) {
        dx = offsetX;
        dy = offsetY;
    }

    /** Prepends other, so other is applied before this matrix. */
    public void concatenate(Matrix other) {
        multiply(other, 0);
    }

    public void concat(Matrix other) {
        multiply(other, 0);
    }

    /** Prepends a shear: x gains shearX times y and y gains shearY times x. */
    public void setSkew(float shearX, float shearY) {
        multiply(new Matrix(1f, shearY, shearX, 1f, 0f, 0f), 0);
    }

    /** Rotates by angle degrees, clockwise in a y-down space. */
    public void rotate(float angle, int order) {
        double r = Math.toRadians(angle);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        multiply(new Matrix(cos, sin, -sin, cos, 0f, 0f), order);
    }

    public void rotate(float angle) {
        rotate(angle, 0);
    }

    /** Rotates by angle degrees about point; order as in multiply. */
    public void rotateAt(float angle, FloatPoint point, int order) {
        float sign = order == 1 ? -1f : 1f;
        translate(sign * point.getX(), sign * point.getY(), order);
        rotate(angle, order);
        translate(-sign * point.getX(), -sign * point.getY(), order);
    }

    public boolean isInvertible() {
        return m11 * m22 - m12 * m21 != 0f;
    }

    /** Replaces this matrix with its inverse; a singular matrix throws. */
    public void invert() {
        float det = m11 * m22 - m12 * m21;
        if (det == 0f) throw new IllegalStateException("Matrix is not invertible.");
        set(m22 / det, -m12 / det, -m21 / det, m11 / det,
                (m21 * dy - m22 * dx) / det, (m12 * dx - m11 * dy) / det);
    }

    public FloatPoint transformPoint(FloatPoint point) {
        return new FloatPoint(point.getX() * m11 + point.getY() * m21 + dx, point.getX() * m12 + point.getY() * m22 + dy);
    }

    public FloatPoint apply(FloatPoint point) {
        return transformPoint(point);
    }

    public Point2F transformPoint(Point2F point) {
        return new Point2F(point.getX() * m11 + point.getY() * m21 + dx, point.getX() * m12 + point.getY() * m22 + dy);
    }

    public void transform(FloatPoint[] points) {
        transformPoints(points);
    }

    /** Maps the four corners of a rectangle and returns the rectangle that bounds them. */
    public FloatRect transform(FloatRect rect) {
        float right = rect.getMaxX(), bottom = rect.getMaxY();
        FloatPoint[] corners = {
            new FloatPoint(rect.getX(), rect.getY()), new FloatPoint(right, rect.getY()),
            new FloatPoint(right, bottom), new FloatPoint(rect.getX(), bottom) };
        transformPoints(corners);
        float minX = corners[0].getX(), minY = corners[0].getY(), maxX = minX, maxY = minY;
        for (FloatPoint p : corners) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return FloatRect.fromCorners(minX, minY, maxX, maxY);
    }

    /** Maps each point in place. */
    public void transformPoints(FloatPoint[] points) {
        for (FloatPoint p : points) {
            float x = p.getX(), y = p.getY();
            p.setX(x * m11 + y * m21 + dx);
            p.setY(x * m12 + y * m22 + dy);
        }
    }

    /** Maps each mutable point in place, as for FloatPoint. */
    public void transformPoints(MutablePoint[] points) {
        for (MutablePoint p : points) {
            float x = p.getX(), y = p.getY();
            p.setX(x * m11 + y * m21 + dx);
            p.setY(x * m12 + y * m22 + dy);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Matrix)) return false;
        Matrix o = (Matrix) obj;
        return m11 == o.m11 && m12 == o.m12 && m21 == o.m21 && m22 == o.m22 && dx == o.dx && dy == o.dy;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(getElements());
    }

    @Override
    public String toString() {
        return "[" + m11 + ", " + m12 + ", " + m21 + ", " + m22 + ", " + dx + ", " + dy + "]";
    }
}
