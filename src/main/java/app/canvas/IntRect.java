/*
 * Integer rectangle stored as a java.awt.Rectangle, with corner helpers, conversion from
 * FloatRect, intersection and value-style equality. Copies always go through copyTo, which sets
 * each field on a fresh object, and the shared EMPTY instance is the one target copyTo refuses.
 * Max coordinates are x plus width and y plus height, and intersection builds its result from
 * those corners.
 */
package app.canvas;

import app.array2.MathOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import image.png.util.Registered;
import psd.error.InvalidOperationException;

import java.awt.Rectangle;
import css.values.Copyable;

@Registered
public class IntRect 
extends Copyable<IntRect> {
    private static boolean checksEnabled = true;

    /**
     * Shared all-zero rectangle returned by copy when rectangles do not overlap; copyTo refuses to
     * write into it.
     */
    public static IntRect EMPTY = new IntRect();
    private Rectangle bounds = new Rectangle();

    public IntRect() {
    }

    public IntRect(int x, int y, int width, int height) {
        this.bounds = new Rectangle(x, y, width, height);
    }

    public IntRect(Point2 location, IntDimension size) {
        this.bounds = new Rectangle(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public static IntRect fromCorners(int left, int top, int right, int bottom) {
        return new IntRect(left, top, right - left, bottom - top);
    }

    public static boolean sameRect(IntRect rect1, IntRect rect2) {
        return rect1.equals(rect2);
    }

    /**
     * Returns the inner Rectangle itself, so changes made through it also change this IntRect.
     */
    public static Rectangle toRectangle(IntRect integerRect) {
        if (integerRect == null) {
            return null;
        }
        return integerRect.bounds;
    }

    /**
     * Each component is cast to int, truncating toward zero, so -1.7 becomes -1.
     */
    public static IntRect fromBounds(FloatRect rect) {
        int x = (int) rect.getX();
        int y = (int) rect.getY();
        int width = (int) rect.getWidth();
        return new IntRect(x, y, width, (int) rect.getHeight());
    }

    /**
     * Each component goes through MathOps.roundHalfEven before the cast instead of being
     * truncated.
     */
    public static IntRect fromBoundsRounded(FloatRect rect) {
        int x = (int) MathOps.roundHalfEven(rect.getX());
        int y = (int) MathOps.roundHalfEven(rect.getY());
        int width = (int) MathOps.roundHalfEven(rect.getWidth());
        return new IntRect(x, y, width, (int) MathOps.roundHalfEven(rect.getHeight()));
    }

    public static IntRect intersection(IntRect r1, IntRect r2) {
        IntRect copy = r2.copy();
        // Edges that only touch still count as overlap: (0,0,10,10) and (10,0,5,5) give
        // (10,0,0,5), a rectangle of zero width.
        if (!(r1.getMinX() <= copy.getMaxX() && r1.getMaxX() >= copy.getMinX() && r1.getMinY() <= copy.getMaxY() && r1.getMaxY() >= copy.getMinY())) {
            return EMPTY.copy();
        }
        return fromCorners(Math.max(r1.getMinX(), r2.getMinX()), Math.max(r1.getMinY(), r2.getMinY()), Math.min(r1.getMaxX(), r2.getMaxX()), Math.min(r1.getMaxY(), r2.getMaxY()));
    }

    @Override
    public Object copyOf() {
        return copy();
    }

    /**
     * All four fields must be zero; a zero-size rectangle at (5,5) is not empty.
     */
    public boolean isEmpty() {
        return getX() == 0 && getY() == 0 && getWidth() == 0 && getHeight() == 0;
    }

    public int getMaxX() {
        return getX() + getWidth();
    }

    public void setY(int y) {
        this.bounds.y = y;
    }

    public int getY() {
        return this.bounds.y;
    }

    public int getHeight() {
        return this.bounds.height;
    }

    public int getX() {
        return this.bounds.x;
    }

    public int getMinX() {
        return getX();
    }

    public void copyTo(IntRect obj) {
        if (obj == EMPTY) {
            throw new InvalidOperationException("Cannot clone into read-only value");
        }
        obj.setX(getX());
        obj.setY(getY());
        obj.setWidth(getWidth());
        obj.setHeight(getHeight());
    }

    public void setWidth(int width) {
        this.bounds.width = width;
    }

    /**
     * Replaces this rectangle's fields with its intersection with the argument, or with zeros when
     * they do not overlap.
     */
    public void intersectInPlace(IntRect intersectWith) {
        intersection(copy(), intersectWith.copy()).copyTo(this);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        // With checksEnabled true, as it is set here, a null argument simply returns false.
        if (!checksEnabled && obj == null) {
            throw new AssertionError();
        } else if (ObjectUtil.isSame(null, obj)) {
            return false;
        } else {
            if (ObjectUtil.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof IntRect)) {
                return false;
            }
            IntRect rect = (IntRect) obj;
            return rect.getX() == getX() && rect.getY() == getY() && rect.getWidth() == getWidth() && rect.getHeight() == getHeight();
        }
    }

    @Override
    public int hashCode() {
        // Equal rectangles always hash alike; for (1,2,3,4) the hash is (4+3) ^ (1+2) = 7 ^ 3 = 4.
        return (getHeight() + getWidth()) ^ (getX() + getY());
    }

    public int getWidth() {
        return this.bounds.width;
    }

    public int getMinY() {
        return getY();
    }

    @Override
    public String toString() {
        return StringUtils2.formatInvariant("{{X={0},Y={1},Width={2},Height={3}}}", Integer.valueOf(getX()), Integer.valueOf(getY()), Integer.valueOf(getWidth()), Integer.valueOf(getHeight()));
    }

    /**
     * True when obj equals its own intersection with this rectangle, which holds when obj lies
     * within this one, edges included.
     */
    public boolean intersects(IntRect obj) {
        return sameRect(obj, intersection(copy(), obj.copy()));
    }

    @Override
    public void setFrom(Object obj) {
        copyTo((IntRect) obj);
    }

    public int getMaxY() {
        return getY() + getHeight();
    }

    public IntRect copy() {
        IntRect obj = new IntRect();
        copyTo(obj);
        return obj;
    }

    public void setHeight(int height) {
        this.bounds.height = height;
    }

    public void setX(int x) {
        this.bounds.x = x;
    }
}
