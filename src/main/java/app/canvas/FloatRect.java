/*
 * Keeps a mutable rectangle in a Rectangle2D.Float and exposes its parts as floats; each setter
 * rewrites one part and keeps the others. copyRect, copy and clone all fill a fresh rectangle
 * through copyInto. Helpers such as union, grow and contains work on the min edges and on max
 * edges derived as x plus width and y plus height. equals and hashCode both use the four parts, so
 * rectangles that are equal also hash alike.
 */
package app.canvas;

import app.array2.FloatText;
import app.array2.ObjectUtil;
import image.png.util.Registered;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 * Represents an arbitrary rectangle. Left and
 * Top are smallest X and Y locations.
 * 
 * Non-negligible rectangles have a width and height
 * greater than zero.
 *
 */
@Registered
public class FloatRect 
	extends CopyableValue<FloatRect>
	 {

	/**
	 * Underlying bounds information
	 */
	private Rectangle2D.Float bounds = new Rectangle2D.Float();
	
	/**
	 * A single shared, mutable instance: setting its fields through any reference changes it for
	 * every user.
	 */
	public static FloatRect DEFAULT = new FloatRect();

	/**
	 * The empty rectangle at the origin, under the name some callers use; the same object as
	 * DEFAULT.
	 */
	public static FloatRect EMPTY = DEFAULT;
	
	public FloatRect (){
		super();
	}
	
			
	/**
	 * Creates the specified rectangle in standard X, Y form
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public FloatRect(float x, float y, float width, float height){
		super();
		
		this.bounds = new Rectangle2D.Float(x, y, width, height);
	}
	
	/**
	 * Creates a rectangle with the specified width and height starting at
	 * a specific point in 2D space.
	 * @param location
	 * @param size
	 */
	public FloatRect(Point2F location, FloatSize size){
		this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
	}
	
	/**
	 * Duplicates the specified rectangular region
	 * @param value
	 */
	public FloatRect(RectangularShape value){
		// The double coordinates are narrowed to float, so any precision beyond float is lost.
		this((float)value.getX(), (float)value.getY(), 
				(float)value.getWidth(), (float)value.getHeight());
	}

	/**
	 * Returns the rectangle spanning the specified corners
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public static FloatRect fromCorners(float x1, float y1, float x2, float y2) {
		// The corners are not reordered. Corners (10,20) and (4,30) give x 10 and width -6, which
		// isEmpty then reports as empty.
		return new FloatRect(x1, y1, x2-x1, y2-y1);
	}
	
	/**
	 * Creates and returns a clone of this instance.
	 */
	@Override
	public Object copy() {
		return this.copyRect();
	}

	public boolean isEmpty(){
		// Any zero or negative side makes the rectangle empty, unlike FloatSize.isEmpty, which
		// needs both sides to be zero.
		return this.getWidth()<=0 || this.getHeight()<=0;
	}
	
	public float getMinX(){
		return this.getX();
	}
	
	public  float getHeight() {
		return (float)this.bounds.getHeight();
	}

	public float getWidth() {
		return (float)this.bounds.getWidth();
	}

	public float getMinY(){
		return this.getY();
	}
	
	public void setWidth(float width){
		this.bounds.width = width;
	}
	
	/**
	 * Returns the live field, so changes made through it alter this rectangle.
	 */
	final Rectangle2D.Float getBounds() {
		return this.bounds;
	}

	public void setX(float x) {
		this.bounds.setFrame(x, this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight());
	}

	public float getMaxY(){
		return this.getY() + this.getHeight();
	}

	public void setHeight(float height) {
		this.bounds.setFrame(this.getX(), this.getY(), this.getWidth(), height);
	}
	
	/** 
	 * @see Object#clone()
	 */
	@Override
	public Object clone(){
		return this.copyRect();
	}
	@Override
	public boolean equals(Object obj){
		if(!checksEnabled && obj == null){
			throw new AssertionError();
		}
		
		if(ObjectUtil.isSame(null, obj)){
			return false;
		}
		if(ObjectUtil.isSame(this, obj)){
			return true;
		}
		if(!(obj instanceof FloatRect)){
			return false;
		}
		FloatRect other = (FloatRect)obj;
		
		// The parts are compared with exact float equality, so values that differ only by rounding
		// make rectangles unequal.
		return other.getX()==this.getX() &&
				other.getY() == this.getY()&&
				other.getWidth() == this.getWidth() &&
				other.getHeight() == this.getHeight();
	}
	
	@Override
	public int hashCode(){
		// Uses the truncated sum of the four parts: (1.5, 2, 3, 4) sums to 10.5 and hashes to 10.
		// Equal rectangles therefore always share a hash.
		return (int) (this.getX() + this.getY() + this.getWidth() + this.getHeight());
	}
	
	public float getMaxX(){
		return this.getX() + this.getWidth();
	}

	public void setY(float y) {
		this.bounds.setFrame(this.bounds.getX(), y, this.bounds.getWidth(), this.bounds.getHeight());	
	}
	
	/**
	 * Returns the upper-left corner of this rectangle.
	 */
	public Point2F getLocation(){
		return new Point2F(this.getX(), this.getY());
	}
	
	/**
	 * Returns size of the rectangle
	 */
	public FloatSize getSize(){
		return new FloatSize(this.getWidth(), this.getHeight());
	}
	
	/**
	 * Sets the size of the rectangle
	 * @param value
	 */
	public void setSize(FloatSize value){
		this.setWidth(value.getWidth());
		this.setHeight(value.getHeight());
	}

	/**
	 * Duplicates this rectangle
	 */
	public FloatRect copyRect() {
		FloatRect r = new FloatRect();
		
		this.copyInto(r);
		return r;
	}

	/**
	 * A new rectangle with the same bounds; the same as copyRect.
	 */
	public FloatRect newInstance() {
		return this.copyRect();
	}

	/**
	 * Increases the size of the rectangle. 
	 * @param x Horizontal expansion on each side
	 * @param y Vertical expansion on each side
	 */
	public void growBy(float x, float y) {
		this.grow(new FloatSize(x, y));
	}

	/**
	 * Stores information about this rectangle into the specified rectangle.
	 * @param r
	 */
	public void copyInto(FloatRect r) {
		// Writes through the public setters, so r ends with exactly these four parts whatever it
		// held before.
		r.setX(this.getX());
		r.setY(this.getY());
		r.setWidth(this.getWidth());
		r.setHeight(this.getHeight());		
	}

	private static boolean checksEnabled = true;

	@Override
	public void setFrom(Object value) {
		this.copyInto((FloatRect)value);	
	}
	
	/**
	 * Performs a union of rectangular regions
	 * @param left
	 * @param right
	 */
	public static FloatRect union(FloatRect left, FloatRect right){
		// Takes the smallest min edges and the largest max edges. The union of (0,0,2,2) and
		// (5,1,1,4) spans corners (0,0) and (6,5), giving (0,0,6,5). Empty rectangles are not
		// skipped and still stretch the result.
		return FloatRect.fromCorners(
				Math.min(left.getMinX(), right.getMinX()),
				Math.min(left.getMinY(), right.getMinY()),
				Math.max(left.getMaxX(), right.getMaxX()),
				Math.max(left.getMaxY(), right.getMaxY())
				);
	}


	/**
	 * Expands the rectangle on each side by the width and height of the given size
	 */
	public void grow(FloatSize bounds) {
		// Each side moves outward by the given amount, so (10,10,20,20) grown by (2,3) becomes
		// (8,7,24,26). Negative amounts shrink the rectangle and can make its width or height
		// negative.
		this.bounds.setRect(this.getX() - bounds.getWidth(), 
				this.getY() - bounds.getHeight(),
				this.getWidth() + (bounds.getWidth() * 2),
				this.getHeight() + (bounds.getHeight() * 2));		
	}
	

	public float getY() {
		return (float)this.bounds.getY();
	}

	public float getX() {
		return (float)this.bounds.getX();
	}

	/**
	 * Creates a new rectangle from the specified rectangle
	 * @param value
	 */
	public static FloatRect fromRectangle(IntRect value) {
		return new FloatRect(value.getX(), value.getY(), value.getWidth(), value.getHeight());
	}

	
	/**
	 * Compares the bounds of two rectangles
	 * @param left
	 * @param right
	 */
	public static boolean sameBounds(FloatRect left, FloatRect right) {
		return left.getX() == right.getX() && 
				left.getY() == right.getY() &&
				left.getWidth() == right.getWidth() &&
				left.getHeight() == right.getHeight();
	}
	
	/**
	 * Creates a copy of the rectangle grown on each side by the specified amounts
	 * @param value
	 * @param x
	 * @param y
	 */
	public static FloatRect translated(FloatRect value, float x, float y) {
		// Builds a separate rectangle first so value stays unchanged, then grows it on every side:
		// (0,0,10,10) with x 1 and y 1 yields (-1,-1,12,12).
		FloatRect result = new FloatRect(value.getX(), value.getY(), value.getWidth(), value.getHeight());
		result.growBy(x, y);
		return result;
	}

	@Override
	public String toString(){		
		return "{"
		+ "X=" + FloatText.toGeneralString(this.getX())
		+ ",Y=" + FloatText.toGeneralString(this.getY())
		+ ",Width=" + FloatText.toGeneralString(this.getWidth())
		+ ",Height=" + FloatText.toGeneralString(this.getHeight())
		+ "}";
	}

	/**
	 * Determines if this rectangular region contains the other one
	 * @param other
	 */
	public boolean contains(FloatRect other) {
		// Edges are compared inclusively, so a rectangle contains itself and any rectangle that
		// shares its border.
		return this.getX() <= other.getX() && 
				other.getMaxX() <= this.getMaxX() &&
				this.getY() <= other.getY() &&
				other.getMaxY() <= this.getMaxY();
	}
	
	
}
