/*
 * Holds a mutable integer rectangle as a position plus a size, and derives the right and bottom
 * edges as position plus size. The edge setters change the size so that the opposite edge stays
 * where it is. The static union and intersection methods build new instances, while offset,
 * intersectWith and normalize change the rectangle in place. Copies are made through copy, copyTo
 * and assign, and the shared EMPTY instance is only ever handed out as a copy.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.MathOps;
import app.array2.StringUtils2;
import css.values.Copyable;
import app.arrays.TypeUtil;
import image.png.util.Registered;

@Registered

public class Rect2 extends Copyable<Rect2> {
   /**
    * This is an all-zero template, and empty() returns copies of it so that callers who change the
    * result never alter the shared instance.
    */
   private static final  Rect2 EMPTY = new Rect2();
  
   private int posX;
   
   private int posY;
    
   private int width;
   
   private int height;
   
    
   public Rect2() {};
   
   public Rect2(int posX, int posY, int width, int height){
	   this.posX = posX;
       this.posY = posY;
       this.width = width;
       this.height = height;
   }

   // Rounds each value of the float rectangle to an int
   public static Rect2 fromBounds(RectangleF rect) {
	   return new Rect2(TypeUtil.getStringList(MathOps.roundHalfEven(rect.getLeft())), TypeUtil.getStringList(MathOps.roundHalfEven(rect.getTop())), TypeUtil.getStringList(MathOps.roundHalfEven(rect.getWidth())), TypeUtil.getStringList(MathOps.roundHalfEven(rect.getHeight())));
   }
   public static boolean notEquals(Rect2 a, Rect2 b) {
       return !Rect2.sameAs(a, b); 
   }

  
   public final Size getSize() {
       return new Size(this.width, this.height);
   }

   public static Rect2 empty() {
       return EMPTY.copy();
   }

   
 	public Rect2(Point2 position, Size size) { 
        this.posX = position.getX(); 
        this.posY = position.getY(); 
        this.width = size.getWidth(); 
        this.height = size.getHeight(); 
    } 

   
   public final void setSize(Size size) {
       this.width = size.getWidth();
       this.height = size.getHeight();
   }

   
   public final Point2 getPosition() {
       return new Point2(this.posX, this.posY);
   }

   

   
   public final void setPosition(Point2 position) {
       this.posX = position.getX();
       this.posY = position.getY();
   }

   public final int getRight() {
       return this.posX + this.width;
   }
   public final int getHeight() {
       return this.height;
   }
   /**
    * Turns edge coordinates into a position and size, e.g. corners (2,3) and (10,8) give width 8
    * and height 5; a right edge left of the left edge gives a negative width.
    */
   public static Rect2 fromCorners(int left, int top, int right, int bottom) {
       return new Rect2(left, top, right - left, bottom - top);
   }
   public final void setWidth(int value) {
       this.width = value;
   }
   public final void setHeight(int value) {
       this.height = value;
   }

   public final int getX() {
       return this.posX;
   }

   public final void setX(int value) {
       this.posX = value;
   }
   /**
    * Gives the smallest rectangle covering both, gaps included, e.g. (0,0,4,4) and (6,2,3,3) give
    * left 0, right max(4,9)=9, top 0, bottom max(4,5)=5, so (0,0,9,5).
    */
   public static Rect2 union(Rect2 a, Rect2 b) {
       int left = MathOps.minInt(a.posX, b.posX);
       int right = MathOps.maxInt(a.posX + a.width, b.posX + b.width);
       int top = MathOps.minInt(a.posY, b.posY);
       int bottom = MathOps.maxInt(a.posY + a.height, b.posY + b.height);
       return new Rect2(left, top, right - left, bottom - top);
   }

   public final int getTop() {
       return this.posY;
   }

   // Moves the top edge while keeping the bottom edge in place
   public final void setTop(int value) {
       // For example, y=10 with height 20 followed by setTop(15) gives delta 5 and height 15, so
       // the bottom stays at 30.
       int delta = value - this.posY;
       this.posY = value;
       this.height -= delta;
   }

   public final int getLeft() {
       return this.posX;
   }

   // Moves the rectangle so its left edge is at value, keeping the width
   public final void moveLeft(int value) {
       this.posX = value;
   }

   // Moves the left edge while keeping the right edge in place
   public final void setLeft(int value) {
       int delta = value - this.posX;
       this.posX = value;
       this.width -= delta;
   }

   public static boolean sameAs(Rect2 a, Rect2 b) {
	   return a.posX == b.posX && a.posY == b.posY && a.width == b.width && a.height == b.height;
   }

   
   public final void offset(int offsetX, int offsetY) {
       this.posX += offsetX;
       this.posY += offsetY;
   }

   public final void offset(Point2 pos) {
       this.offset(pos.getX(), pos.getY());
   }

   public final int getWidth() {
       return this.width;
   }

   public final int getBottom() {
       return this.posY + this.height;
   }

   /**
    * Keeps the top edge fixed and changes only the height, e.g. y=5 with height 10 followed by
    * setBottom(20) gives height 15.
    */
   public final void setBottom(int value) {
       int delta = value - this.getBottom();
       this.height += delta;
   }

	  
	/**
	 * Because the check uses >=, edges that only touch give a zero-sized result, e.g. (0,0,10,10)
	 * and (10,0,5,5) give (10,0,0,5); with no overlap at all the result is an all-zero copy of
	 * EMPTY.
	 */
	public static Rect2 intersection(Rect2 a, Rect2 b) { 
        int left = MathOps.maxInt(a.posX, b.posX); 
        int right = MathOps.minInt(a.posX + a.width, b.posX + b.width); 
        int top = MathOps.maxInt(a.posY, b.posY); 
        int bottom = MathOps.minInt(a.posY + a.height, b.posY + b.height); 
        if (right >= left && bottom >= top) {
            return new Rect2(left, top, right - left, bottom - top); 
        }
        return Rect2.empty();
    } 
   
 	/**
 	 * Returns true only when width and height are positive and the right or bottom edge lies above
 	 * zero, e.g. (-10,-10,5,5) has right -5 and bottom -5, so the result is false.
 	 */
 	public final boolean hasArea() {
        if (this.height > 0 && this.width > 0) {
            return (posX + width > 0 || posY + height > 0);
        }
        return false;
    }

   
 	/**
 	 * The comparisons are strict, so rectangles that only share an edge, such as (0,0,10,10) and
 	 * (10,0,5,5), do not count as intersecting.
 	 */
 	public final boolean intersects(Rect2 r) {
		return r.posX < width + posX && posX < r.posX + r.width && r.posY < height + posY && posY < r.posY + r.height;
   }

 	/**
 	 * The test is half-open, so a point on the right or bottom edge falls outside, e.g.
 	 * (0,0,10,10) contains (9,9) but not (10,5).
 	 */
 	public final boolean contains(int x, int y) {
        return posX <= x && x < posX + width && posY <= y && y < posY + height;
    }

   
   public final boolean isZero() {
       return this.height == 0 && this.width == 0 && this.posX == 0 && this.posY == 0;
   }

   /** True when position and size are all zero, as isZero. */
   public final boolean isEmpty() {
       return isZero();
   }

   /** Moves the rectangle by pos, as offset(Point2). */
   public final void offsetBy(Point2 pos) {
       offset(pos);
   }

	/**
	 * Overwrites all four fields with the overlap, so when there is none this rectangle becomes
	 * all zero.
	 */
	public final void intersectWith(Rect2 r) {
	  Rect2 result = intersection(r, this);
       this.posX = result.posX;
       this.posY = result.posY;
       this.width = result.width;
       this.height = result.height;
   }

	// Turns negative width or height into positive ones by moving the origin
	public final void normalize() {
       // For example, x=10 with width -4 becomes x=6 with width 4, so the rectangle covers the
       // same span.
       if (this.width < 0) {
           this.posX += this.width;
           this.width = -this.width;
       }

       if (this.height < 0) {
           this.posY += this.height;
           this.height = -this.height;
       }
   }
		
   public final int getY() {
       return this.posY;
   }

	public final void setY(int value) {
       this.posY = value;
   }

	 /**
	  * Keeps the left edge fixed and changes only the width by the distance the right edge moves.
	  */
	 public final void setRight(int value) {
	       int delta = value - this.getRight();
	       this.width += delta;
	   }

	@Override

   public boolean equals(Object o) {
	   if (!TypeUtil.isInstance(o, Rect2.class)) {
           return false;
       }

       Rect2 other = TypeUtil.cast(o, Rect2.class);
       return other.posX == this.posX 
               && other.posY == this.posY 
               && other.width == this.width 
               && other.height == this.height;
   }

 

   @Override
  public int hashCode() {
       // Uses exactly the four fields that equals compares, so equal rectangles always get the
       // same hash.
       int shiftReg = this.posX;
       int feed1 = this.posY;
       int feed2 = this.width;
       int feed3 = this.height; 

       // Mixes the fields with shifted copies of y, width and height
       int newBit1 = (feed1 >> 19) | (feed1 << 13);
       int newBit2 = (feed2 >> 6) | (feed2 << 26);
       int newBit3 = (feed3 >> 25) | (feed3 << 7); 

       shiftReg = (shiftReg ^ newBit1 ^ newBit2 ^ newBit3) ;
       return shiftReg;
   }

   public Object cloneInstance() {
       return copy();
   }
 
   /**
    * Returns a new instance that has no link to this one, so later changes to either leave the
    * other as it was.
    */
   public final Rect2 copy() {
	   Rect2 instance = new Rect2();
       this.copyTo(instance);
       return instance;
   }

   /** The same value copy, under the name the metafile record codecs take a rectangle by. */
   public final Rect2 getRect() {
       return copy();
   }

   public  final void copyTo(Rect2 desc) {
       desc.height = this.height;
       desc.width = this.width;
       desc.posX = this.posX;
       desc.posY = this.posY;
       
   }

    @Override
	
   public String toString() {
       return StringUtils2.format(CallContext.invariant(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", this.posX, this.posY, this.width, this.height);
   }

   @Override
   public void assign(Object desc) {
       // The cast throws ClassCastException when the argument is not a Rect2.
       this.copyTo((Rect2) desc);
   }
}
