/*
 * Mutable float rectangle stored as left, top, width and height, with right and bottom always
 * derived as left plus width and top plus height. Static factories build rectangles from corner
 * points, edges or a Rect2, and combine two rectangles by intersection or union. Instances are
 * duplicated through copyTo, copy and assign, and equality compares the four fields exactly.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import app.reflect.Culture;
import app.array2.MathOps;
import com.library.internal.core.runtime.system.lang.Strings;
import app.arrays.TypeUtil;
import css.values.Copyable;

/**
 \brief Stores a set of four floating-point numbers that represent the location and size of a rectangle.
*/
@Registered
public class RectangleF extends Copyable<RectangleF> {

    /**
     * Shared zero rectangle that is only handed out through copy(), because the setters mutate in
     * place and a caller changing the shared instance would alter every later empty result.
     */
    private static final RectangleF EMPTY = new RectangleF();

    private float left = 0;
    private float top =0;
    private float width = 0;
    private float height = 0;


    /**
     * Initializes a new empty instance of the RectangleF class.
     */
    public RectangleF() {
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
    }

    /**
     * Initializes a new instance of the RectangleF class with the specified location and size.
     */
    public RectangleF(float x, float y, float width, float height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Initializes a new instance of the RectangleF class with the specified location and size.
     */
    public RectangleF(MutablePoint location, SizeF size) {
        this.left = location.getX();
        this.top = location.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    /**
     * Creates a RectangleF structure with upper-left corner and lower-right corner specified as a pair of points.
     *
     * @param upperLeft Specifies upper-left corner.
     * @param lowerRight Specifies lower-right corner.
     * @return Resulting rectangle.
     */
    public static RectangleF fromPoints(MutablePoint upperLeft, MutablePoint lowerRight) {
        // Taking min and max on each axis accepts the corners in any order: (5,1) and (2,4) give
        // left 2, top 1, right 5, bottom 4, so width 3 and height 3.
        float left = MathOps.minFloat(upperLeft.getX(), lowerRight.getX());
        float right = MathOps.maxFloat(upperLeft.getX(), lowerRight.getX());
        return fromLTRB(
                left,
                MathOps.minFloat(upperLeft.getY(), lowerRight.getY()),
                right,
                MathOps.maxFloat(upperLeft.getY(), lowerRight.getY()));
    }

    /**
     * Determines the Rectangle.Intersect of two rectangles.
     *
     * @param a Rectangle a.
     * @param b Rectangle b.
     * @return Intersection.
     */
    public static RectangleF intersect(RectangleF a, RectangleF b) {
        float left = MathOps.maxFloat(a.left, b.left);
        float right = MathOps.minFloat(a.left + a.width, b.left + b.width);
        float top = MathOps.maxFloat(a.top, b.top);
        float bottom = MathOps.minFloat(a.top + a.height, b.top + b.height);

        // Uses >=, so rectangles that only touch yield a zero-width or zero-height result rather
        // than the empty one; for (0,0,10,10) and (5,5,10,10) the result is (5,5,5,5), while
        // disjoint inputs fall through to a fresh empty copy.
        if (right >= left && bottom >= top) {
            return new RectangleF(left, top, right - left, bottom - top);
        } else return EMPTY.copy();
    }

    /**
     * Gets a union of two rectangles.
     *
     * @param a Rectangle a.
     * @param b Rectangle.
     * @return Result.
     */
    public static RectangleF union(RectangleF a, RectangleF b) {
        // Bounding box of both inputs with no check for emptiness, so (0,0,0,0) united with
        // (5,5,2,2) yields (0,0,7,7).
        float left = MathOps.minFloat(a.left, b.left);
        float right = MathOps.maxFloat(a.left + a.width, b.left + b.width);
        float top = MathOps.minFloat(a.top, b.top);
        float bottom = MathOps.maxFloat(a.top + a.height, b.top + b.height);

        return new RectangleF(left, top, right - left, bottom - top);
    }

    /**
     * Creates a RectangleF structure with specified edge locations.
     *
     * @return Resulting rectangle.
     */
    public static RectangleF fromLTRB(float left, float top, float right, float bottom) {
        // No ordering check, so a right edge below the left gives a negative width, which isEmpty
        // reports as empty.
        return new RectangleF(left, top, right - left, bottom - top);
    }

    /**
     * Determines whether two rectangles have the same location and size.
     */
    public static boolean areEqual(RectangleF a, RectangleF b) {
        // Exact float comparison of all four fields, so a NaN field makes the rectangles unequal
        // even to themselves.
        return a.left == b.left && a.top == b.top && a.width == b.width && a.height == b.height;
    }

    public static RectangleF fromRectangle(Rect2 value) {
        return new RectangleF(
                value.getX(),
                value.getY(),
                value.getWidth(),
                value.getHeight());
    }

    public static RectangleF empty() {
        return EMPTY.copy();
    }

    /**
     * Gets or sets the left.
     */
    public final float getX() {
        return this.left;
    }

    public final void setX(float value) {
        this.left = value;
    }

    /**
     * Gets or sets the top.
     */
    public final float getY() {
        return this.top;
    }

    public final void setY(float value) {
        this.top = value;
    }

    /**
     * Gets or sets the width.
     */
    public final float getWidth() {
        return this.width;
    }

    public final void setWidth(float value) {
        this.width = value;
    }

    /**
     * Gets or sets the height.
     */
    public final float getHeight() {
        return this.height;
    }

    public final void setHeight(float value) {
        this.height = value;
    }

    /**
     * Gets the left.
     */
    public final float getLeft() {
        return this.left;
    }

    /**
     * Gets the top.
     */
    public final float getTop() {
        return this.top;
    }

    /**
     * Gets the right.
     */
    public final float getRight() {
        return this.left + this.width;
    }

    public final void setRight(float value) {
        // Keeps the left edge fixed and changes only the width: with left 2 and width 3,
        // setRight(10) gives width 8.
        float delta = value - this.getRight();
        this.width += delta;
    }

    /**
     * Gets the bottom.
     */
    public final float getBottom() {
        return this.top + this.height;
    }

    public final void setBottom(float value) {
        // Same as setRight on the vertical axis, leaving top unchanged.
        float delta = value - this.getBottom();
        this.height += delta;
    }

    /**
     * Gets or sets the location.
     */
    public final MutablePoint getLocation() {
        // Returns a new point, so changing it does not move this rectangle; setLocation does that.
        return new MutablePoint(this.left, this.top);
    }

    public final void setLocation(MutablePoint value) {
        this.left = value.getX();
        this.top = value.getY();
    }

    /**
     * Gets or sets the size.
     */
    public final SizeF getSize() {
        // Returns a new SizeF; edits to it do not resize this rectangle.
        return new SizeF(this.width, this.height);
    }

    public final void setSize(SizeF value) {
        this.width = value.getWidth();
        this.height = value.getHeight();
    }

    /**
     * Gets a value indicating whether this Rectangle.IsEmpty.
     */
    public final boolean isEmpty() {
        // Empty whenever width or height is zero or negative; a NaN width also counts as empty
        // because NaN > 0 is false.
        if (this.width > 0) {
            return this.height <= 0;
        }
        return true;
    }

    /**
     * Tests whether obj is a RectangF with the same location and size of this RectangF.
     *
     * @return true if obj is a RectangF and its X, Y, Width, and Height properties are equal to the corresponding properties of this RectangF; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!TypeUtil.isInstance(obj, RectangleF.class)) {
            return false;
        }

        RectangleF other = TypeUtil.cast(obj, RectangleF.class);

        return other.left == this.left
                && other.top == this.top
                && other.width == this.width
                && other.height == this.height;
    }

    /**
     * Determines whether the specified point is contained within the rectangular region.
     *
     * @param x x-coordinate of the test point.
     * @param y y-coordinate of the test point.
     * @return true if the point specified is contained within this RectangF; otherwise, false.
     */
    public final boolean contains(float x, float y) {
        // Half-open test: the left and top edges are inside but the right and bottom are not, so
        // (0,0,10,10) contains (0,0) but not (10,5).
        return this.left <= x && x < this.left + this.width && this.top <= y && y < this.top + this.height;
    }

    /**
     * Determines whether the specified Rectangle.Represents the specified rectangular region.
     *
     * @param rect
     * @return This method returns true if the rectangular region represented by value is entirely contained within the rectangular region represented by this Rectangle.Otherwise, it returns false.
     */
    public final boolean containsRect(RectangleF rect) {
        // Inclusive on all edges, so a rectangle contains itself and any rectangle sharing its
        // borders.
        return this.left <= rect.left && rect.left + rect.width <= this.left + this.width && this.top <= rect.top && rect.top + rect.height <= this.top + this.height;
    }

    /**
     * Returns a hash code.
     *
     * @return A hash code for the current RectangF.
     */
    @Override
    public int hashCode() {
        // Each float is truncated to a long before mixing, so 1.2 and 1.7 contribute alike; the
        // shifts spread top, width and height over different bit positions before the XOR, and the
        // final cast keeps the low 32 bits. Equal rectangles always hash equal.
        return (int) ((long) this.left ^ ((long) this.top << 13 | (long) this.top >> 19) ^ ((long) this.width << 26 | (long) this.width >> 6) ^ ((long) this.height << 7 | (long) this.height >> 25));
    }

    /**
     * Converts the attributes of this Rectangle.To a human readable string.
     *
     * @return A string that contains the values of the X, Y, Width, and Height properties of this RectangF.
     */
    @Override
    public String toString() {
        return Strings.format(Culture.getDefault(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", this.left, this.top, this.width, this.height);
    }

    /**
     * Copies fields of this object to another one.
     */
    public final void copyTo(RectangleF value) {
        // Overwrites all four fields of the passed instance with this rectangle's values; a null
        // target throws NullPointerException.
        value.height = this.height;
        value.width = this.width;
        value.left = this.left;
        value.top = this.top;
    }

    public final RectangleF copy() {
        RectangleF result = new RectangleF();
        this.copyTo(result);
        return result;
    }

    @Override
    public void assign(Object value) {
        // Direction is from this object into value: assign copies this rectangle's fields onto the
        // argument and throws ClassCastException if it is not a RectangleF.
        this.copyTo((RectangleF) value);
    }

    @Override
    public Object copyAsObject() {
        return this.copy();
    }
}
