/*
 * Base drawing options for pen and canvas types: position x and y, a size, a kind, a level, a fill
 * flag, a main color and a secondary color. Subclasses duplicate themselves through the copy
 * constructor. copyTo pushes this object's values into another existing instance and passes the
 * colors through Color2.copyTo to the destination's color objects.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;

public abstract class Canvas2 extends ImageOptions
{
	/** Gets the size of Abscissa property of the pen image. */
	public final float getX()
	{
		return this.x;
	}
	private float x;
	
	/** Gets the size of Ordinate property of the pen image. */
	public final float getY()
	{
		return this.y;
	}
	private float y;

	/** Gets the kind of feature. */
	public final int getKind()
	{
		return this.kind;
	}
	private int kind;
	
	/** Gets the size of Abscissa property of the size. */
	public final float getSizeWidth()
	{
		return this.sizeWidth;
	}
	private float sizeWidth;
	
	/** Gets the size of Ordinate property of the size. */
	public final float getSizeHeight()
	{
		return this.sizeHeight;
	}
	private float sizeHeight;

	/** Gets the page width, as getSizeWidth gives it. */
	public final float getPageWidth()
	{
		return this.sizeWidth;
	}

	/** Gets the page height, as getSizeHeight gives it. */
	public final float getPageHeight()
	{
		return this.sizeHeight;
	}

	/** Gets the border on the left and right of the page, as getX gives it. */
	public final float getBorderX()
	{
		return this.x;
	}

	/** Gets the border above and below the page, as getY gives it. */
	public final float getBorderY()
	{
		return this.y;
	}

	/** Gets the padding on the left and right of the page, as getX gives it. */
	public final float getPaddingX()
	{
		return this.x;
	}

	/** Gets the padding above and below the page, as getY gives it. */
	public final float getPaddingY()
	{
		return this.y;
	}
	
	public final Color2 getColor()
	{
		return this.color;
	}
	private Color2 color;

	/** Gets the pen level. */
	public final int getLevel()
	{
		return this.level;
	}

	/** Sets the pen level, the text rendering hint that renderers apply. */
	public final void setLevel(int value)
	{
		this.level = value;
	}

	/** Gets the text rendering hint that renderers apply, the level; 0 is the system default. */
	public final int getFillRule()
	{
		return this.level;
	}

	/** Gets the smoothing mode that renderers apply, the kind; 4 is antialiased. */
	public final int getInterpolation()
	{
		return this.kind;
	}
	private int level;
	
	/** Initializes a new instance of the Canvas2 class. */
	protected Canvas2()
	{
		// A new instance starts with colors from two Color2 factory calls and level 0, while
		// position and size keep their zero defaults.
		this.color = Color2.fromIndex164();
		this.secondary = Color2.fromIndex35();
		this.level = 0;
	}
	
	public Canvas2(Canvas2 source)
	{
		super(source);
		
		this.x = source.x;
		this.y = source.y;
		this.filled = source.filled;
		this.sizeWidth = source.sizeWidth;
		this.sizeHeight = source.sizeHeight;
		// The color and secondary values are copied into new Color2 objects, so the copy and its
		// source do not share them.
		this.color = Color2.fromIndex164();
		source.color.copyTo(this.color);
		this.kind = source.kind;
		this.level = source.level;
		this.secondary = Color2.fromIndex35();
		source.secondary.copyTo(this.secondary);
	}
	
	private Color2 secondary;
	
	/** Copies the content of the current Canvas2 object to the specified destination object. */
	public final void copyTo(Canvas2 destination)
	{
		// Fields are written straight into the destination, which is allowed because both objects
		// are Canvas2. The size goes through setSize with a new SizeF.
		destination.setSize(new SizeF(this.sizeWidth, this.sizeHeight));
		destination.kind = this.kind;
		destination.level = this.level;
		// The colors are handed to copyTo on the existing objects, so the destination keeps the
		// same Color2 references it had before.
		destination.copyColorFrom(this.color);
		destination.x = this.x;
		destination.y = this.y;
		destination.filled = this.filled;
		secondary.copyTo(destination.secondary);
	}
	
	/** Sets the kind; the argument is ignored and the kind is always set to 4. */
	public final void setKind(int value)
	{
		this.kind = 4;
	}
	
	private boolean filled;

	/** Sets the size. */
	public final void setSize(SizeF value)
	{
		// Both dimensions are read when the call is made, so later changes to the passed SizeF do
		// not affect this object.
		this.sizeWidth = value.getWidth();
		this.sizeHeight = value.getHeight();
	}
	
	/** Sets the size of Abscissa property of the size. */
	public final void setSizeWidth(float value)
	{
		this.sizeWidth = value;
	}
	
	/** Sets the size of Ordinate property of the size. */
	public final void setSizeHeight(float value)
	{
		this.sizeHeight = value;
	}
	
	/** Copies the color of the instance from the specified instance option instance. */
	public final void copyColorFrom(Color2 source)
	{
		// this.color is the target of the copy, and the constructors set it before any call can
		// reach here.
		source.copyTo(this.color);
	}
}
