/*
 * Pen holds stroke settings: brush, width, dash style and pattern, caps, line join, miter limit,
 * alignment, compound array and transform. Each setter checks its range, and most also check a
 * mutability flag. As an AWT Stroke, it turns part of these settings into a new BasicStroke each
 * time a shape is stroked. Dash style and dash pattern share dashPatternRef: picking a preset
 * style installs its table, while setting a pattern switches the style to custom (5). Custom cap
 * setters force the matching cap code to 255 and store a copied path, and the plain cap setters
 * clear that path.
 */
package app.canvas;

import app.array2.Copyable;
import app.arrays.Disposable;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.InsufficientMemoryException;
import psd.error.NotImplementedException;
import psd.error.NullReferenceException;
import text.format.FormatException;
import app.geom.path.FillStrokePath;
import app.geom.path.PatternPaint;
import app.geom.path.Transform2D;
import app.geom.path.Ref;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Defines an object used to draw lines and curves. This class cannot be inherited.
 *
 */
public final class Pen implements Copyable, Disposable, Stroke, Cloneable
{
	/**
	 * Preset dash tables in units of pen width; setDashStyle wraps these shared static arrays in
	 * dashPatternRef rather than copying them.
	 */
	private static float[] dotPattern = { 1, 1 };
	private static float[] dashPattern = { 3, 1 };
	private static float[] dashDotPattern = { 3, 1, 1, 1 };
	private static float[] dashDotDotPattern = { 3, 1, 1, 1, 1, 1 };
	
	private Transform2D transform;
	private float width;
	private int dashStyle;
	private float dashOffset;
	private float miterLimit;
	private int lineJoin;
	private int startCap;
	private int endCap;
	private int dashCap;
	private float[] compoundArray = new float[0];
	private TransformedPaint brush;
	private Ref<float[]> dashPatternRef;
	private boolean disposed = false;
	/**
	 * When false, checkMutable, the custom-cap setters and dispose throw ArgumentException; copy
	 * always resets it to true.
	 */
	boolean mutable = true;
	
	private int alignment;
	
	/**
	 * Non-null only after a custom-cap setter runs, which also sets the matching cap code to 255;
	 * the plain cap setters set these back to null.
	 */
	FillStrokePath customStartCap;
	FillStrokePath customEndCap;
	
	public Pen(TransformedPaint brush)
	{
		this(brush, 1.0F);
	}
	
	public Pen(ArgbColor brushColor)
	{
		this(brushColor, 1.0F);
	}
	
	public Pen(ArgbColor brushColor, float width)
	{
		this(new SolidBrush(brushColor), width);
	}
	
	public Pen(TransformedPaint brush, float width)
	{
		if (brush == null)
			throw new ArgumentNullException("Value of 'brush' cannot be null");
		// The brush is copied rather than kept; SolidBrush and PatternPaint go through their own
		// copy methods, any other brush through copy().
		this.brush = brush instanceof SolidBrush ? ((SolidBrush) brush).copySolid() : (TransformedPaint) (brush instanceof PatternPaint ? ((PatternPaint) brush).copy() : brush.copy());
		miterLimit = 10f;
		dashStyle = 0;
		startCap = 0;
		dashCap = 0;
		endCap = 0;
		alignment = 0;
		lineJoin = 0;
		this.width = width;
		transform = new Transform2D();
	}
	
	private void checkMutable()
	{
		if (!mutable)
			throw new ArgumentException("You may not change this Pen because it does not belong to you.");
	}
	
	private FillStrokePath copyCustomEndCap()
	{
		return customEndCap != null ? (FillStrokePath) customEndCap.copy() : null;
	}
	
	private FillStrokePath copyCustomStartCap()
	{
		return customStartCap != null ? (FillStrokePath) customStartCap.copy() : null;
	}
	
	/**
	 * Pen implements Cloneable and shows no clone override, so this is the shallow Object.clone;
	 * the checked exception cannot arise here and is wrapped only to satisfy the compiler.
	 */
	private Object cloneObject()
	{
		try
		{
			return clone();
		}
		catch(CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
	
	public final TransformedPaint getBrush()
	{
		return (TransformedPaint) brush.copy();
	}
	
	public final ArgbColor getBrushColor()
	{
		// Solid brushes report their state, pattern paints their foreground; any other brush
		// yields a duplicate of ArgbColor.EMPTY.
		return brush instanceof SolidBrush ? ((SolidBrush)brush).getState() : (brush instanceof PatternPaint ? ((PatternPaint)brush).getForeground() : ArgbColor.EMPTY.duplicate());
	}
	
	public final int getLineJoin()
	{
		return lineJoin;
	}
	
	public final void setLineJoin(int lineJoin)
	{
		// The range check runs before checkMutable, so an out-of-range value on an immutable pen
		// raises FormatException, not ArgumentException.
		if (lineJoin < 0 || lineJoin > 3)
			throw new FormatException("LineJoin");
		checkMutable();
		this.lineJoin = lineJoin;
	}
	
	public final void setCompoundArray(float[] compoundArray)
	{
		if (compoundArray == null)
			throw new NullReferenceException();
		// The length must be even and non-zero: {0, 0.3, 0.7, 1} passes, {0, 0.5, 1} fails.
		if (compoundArray.length == 0 || compoundArray.length % 2 == 1)
			throw new ArgumentException();
		if (getAlignment() == 1)
			throw new NotImplementedException();
		// f holds the previous entry and starts at 0, so a negative first entry fails; equal
		// neighbours pass because only num < f is rejected.
		float f = 0;
		for(float num : compoundArray)
		{
			// entries must be ascending and lie within [0, 1]
			if (num < f || num > 1)
				throw new ArgumentException();
			f = num;
		}
		// The caller's array is copied, so later edits to it do not change the pen.
		this.compoundArray = new float[compoundArray.length];
		System.arraycopy(compoundArray, 0, this.compoundArray, 0, compoundArray.length);
	}
	
	public final int getAlignment()
	{
		return alignment;
	}
	
	public final void setAlignment(int alignment)
	{
		checkMutable();
		// Unlike setLineJoin, mutability is checked before the range, and disposal is checked
		// last.
		if (alignment < 0 || alignment > 4)
			throw new FormatException("alignment value");
		if (disposed)
			throw new ArgumentException("Pen is already disposed");
		this.alignment = alignment;
	}
	
	public final Transform2D getTransform()
	{
		return transform.copy();
	}
	
	public final void setTransform(Transform2D transform)
	{
		checkMutable();
		if (transform == null)
			throw new ArgumentNullException("Value of 'value' cannot be null");
		// The argument must be non-null and invertible before it is applied to the stored
		// transform.
		if (!transform.isInvertible())
			throw new ArgumentException("Matrix 'value' must be invertible");
		transform.applyTo(this.transform);
	}
	
	public final float getMiterLimit()
	{
		return miterLimit;
	}
	
	public final void setMiterLimit(float miterLimit)
	{
		checkMutable();
		this.miterLimit = miterLimit;
	}
	
	public final int getDashStyle()
	{
		return dashStyle;
	}
	
	public final void setDashStyle(int dashStyle)
	{
		if (dashStyle < 0 || dashStyle > 5)
			throw new FormatException("DashStyle value");
		checkMutable();
		float[] matchPattern;
		// Presets 0 to 4 each install a fresh holder, with 0 getting an empty array; case 5 keeps
		// whatever pattern is already present.
		switch(dashStyle)
		{
			case 0:
				matchPattern = new float[0];
				dashPatternRef = new Ref<>(matchPattern);
				break;
			case 1:
				matchPattern = dashPattern;
				dashPatternRef = new Ref<>(matchPattern);
				break;
			case 2:
				matchPattern = dotPattern;
				dashPatternRef = new Ref<>(matchPattern);
				break;
			case 3:
				matchPattern = dashDotPattern;
				dashPatternRef = new Ref<>(matchPattern);
				break;
			case 4:
				matchPattern = dashDotDotPattern;
				dashPatternRef = new Ref<>(matchPattern);
				break;
			case 5:
				break;
			default:
				throw new RuntimeException();
		}
		this.dashStyle = dashStyle;
		// A custom style with no usable pattern falls back to {1}, so getDashPattern then returns
		// a one-entry pattern instead of throwing.
		if(dashStyle == 5 && (dashPatternRef == null || dashPatternRef.value == null || dashPatternRef.value.length == 0))
			dashPatternRef = new Ref<>(new float[] { 1.0F });
	}
	
	public final float getDashOffset()
	{
		return dashOffset;
	}
	
	public final void setDashOffset(float dashOffset)
	{
		checkMutable();
		this.dashOffset = dashOffset;
	}
	
	public final float[] getDashPattern()
	{
		// dashPatternRef stays null until setDashStyle or setDashPattern runs, so on a new pen
		// this throws; otherwise callers get a clone.
		if (dashPatternRef == null)
			throw new InsufficientMemoryException("dashPattern");
		return dashPatternRef.value.clone();
	}
	
	public final void setDashPattern(float[] dashPattern)
	{
		checkMutable();
		if (dashPattern == null || dashPattern.length == 0)
			throw new ArgumentException("Argument 'value' is invalid");
		// Every entry must be strictly positive: {2, 0} is rejected.
		for(float num : dashPattern)
			if (num <= 0)
				throw new ArgumentException("Parameter is invalid");
		dashStyle = 5;
		dashPatternRef = new Ref<>(dashPattern);
	}
	
	public final int getStartCap()
	{
		return startCap;
	}
	
	public final void setStartCap(int startCap)
	{
		// Accepted codes are 0 to 3, 16 to 20, 240 and 255, and mutability is checked only for
		// these. Any accepted code clears customStartCap.
		switch(startCap)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 240:
			case 255:
				checkMutable();
				customStartCap = null;
				this.startCap = startCap;
				return;
			default:
				throw new FormatException("StartCap value");
		}
	}
	
	public final int getEndCap()
	{
		return endCap;
	}
	
	public final void setEndCap(int endCap)
	{
		switch(endCap)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 240:
			case 255:
				checkMutable();
				customEndCap = null;
				this.endCap = endCap;
				return;
			default:
				throw new FormatException("EndCap value");
		}
	}
	
	public final int getDashCap()
	{
		return dashCap;
	}
	
	public final void setDashCap(int dashCap)
	{
        // Only 0, 2 and 3 are accepted; 1 falls to the default and throws.
        switch(dashCap)
		{
            case 0:
            case 2:
            case 3:
                checkMutable();
                this.dashCap = dashCap;
                return;
            default:
                throw new FormatException("DashCap value");
        }
	}
	
	public final float getWidth()
	{
		return width;
	}
	
	public final void setWidth(float width)
	{
		checkMutable();
		// Widths below 1 are raised to 1, so 0.5 is stored as 1.0.
		this.width = width < 1.0f ? 1.0f : width;
	}
	
	public final FillStrokePath getCustomEndCap()
	{
		// Throws rather than returning null when no custom cap is set.
		if (customEndCap == null)
			throw new ArgumentException("customEndCap member is null");
		return copyCustomEndCap();
	}
	
	public final void setCustomEndCap(FillStrokePath customEndCap)
	{
		if (customEndCap == null)
			throw new ArgumentException("Parameter 'value' cannot be null");
		if (!mutable)
			throw new ArgumentException("Pen object is immutable");
		// setEndCap(255) clears customEndCap, so the copy has to be assigned after that call or it
		// would be wiped.
		setEndCap(255);
		this.customEndCap = (FillStrokePath)customEndCap.copy();
	}
	
	public final FillStrokePath getCustomStartCap()
	{
		if (customStartCap == null)
			throw new ArgumentException("customStartCap member is null");
		return copyCustomStartCap();
	}
	
	public final void setCustomStartCap(FillStrokePath customStartCap)
	{
		if (customStartCap == null)
			throw new ArgumentException("Parameter 'value' cannot be null");
		if (!mutable)
			throw new ArgumentException("Pen object is immutable");
		setStartCap(255);
		this.customStartCap = (FillStrokePath)customStartCap.copy();
	}
	
	
	@Override
	public final Object copy()
	{
		// The clone starts with the same field references; transform is replaced with a copy, and
		// mutable is reset so a copy of an immutable pen can be edited.
		Pen pen = (Pen)cloneObject();
		if (transform != null) pen.transform = transform.copy();
		if (pen.dashPatternRef != null)
		{
			if (pen.dashPatternRef.value != null)
			{
				pen.dashPatternRef.value = pen.dashPatternRef.value.clone();
			}
		}
		pen.mutable = true;
		return pen;
	}
	
	
	@Override
	public final void dispose()
	{
		if (!mutable)
			throw new ArgumentException("You may not change this Pen because it does not belong to you.");
		// Only the flag changes, and of the methods shown only setAlignment reads it.
		disposed = true;
	}
	
	final boolean isCompound()
	{
		float[] compoundArray = getCompoundArray();
		// True only for an even length of at least 2 that is not exactly {0, 1}: {0, 1} gives
		// false, {0, 0.4, 0.6, 1} gives true, and the default empty array gives false.
		return compoundArray != null && compoundArray.length > 1 && compoundArray.length % 2 != 1 && (compoundArray.length != 2 || compoundArray[0] != 0.0F || compoundArray[1] != 1.0F);
	}
	
	public final float[] getCompoundArray()
	{
		return compoundArray;
	}
	
	public Shape createStrokedShape(Shape strokedShape)
	{
		// A new BasicStroke is built on every call, so setter changes take effect on the next
		// stroke.
		return findAWTPen().createStrokedShape(strokedShape);
	}
	
	private BasicStroke findAWTPen()
	{
		// Both ends of the stroke take the start cap, mapped through rawToCap; endCap is not read
		// here.
		int cap = rawToCap(startCap);
		int dash = getDashStyle();
		float phase = 0;
		float[] dashPattern;
		if(dash != STYLE_SOLID)
		{
			// dash settings
			float startCapLen = getWidth();
			// Fall-through means flat and round dash caps add the width twice and triangle adds it
			// once: at width 2, flat gives phase 4 and triangle gives phase 2.
			switch(getDashCap())
			{
				case DASH_CAP_FLAT:
				case DASH_CAP_ROUND:
					phase += startCapLen;
				case DASH_CAP_TRIANGLE:
					phase += startCapLen;
			}
			
			// Custom patterns are scaled by width, so {2, 1} at width 3 becomes {6, 3}.
			// getDashPattern returns a clone, so the stored pattern is not scaled. Every other
			// non-solid style uses {3w, w}, which is {6, 2} at width 2.
			if(dash == STYLE_CUSTOM)
			{
				dashPattern = getDashPattern();
				for(int ai = 0; ai < dashPattern.length; ai++)
					dashPattern[ai] *= startCapLen;
			}
			else
				dashPattern = new float[]{ 3 * startCapLen, startCapLen };
		}
		else
			dashPattern = null;
		
		// A null dash array gives BasicStroke a continuous line for the solid style.
		BasicStroke bs = new BasicStroke(getWidth(), cap, rawToJoin(lineJoin), getMiterLimit(), dashPattern, phase);
		
		return bs;
	}
	
	/** see {@link java.awt.BasicStroke#JOIN_MITER} */
	private static final int JOIN_MITER = 0;
	/** see {@link java.awt.BasicStroke#JOIN_ROUND} */
	private static final int JOIN_ROUND = 1;
	/** see {@link java.awt.BasicStroke#JOIN_BEVEL} */
	private static final int JOIN_BEVEL = 2;
	
	/**
	 * Raw codes 0 to 2 map to BasicStroke join constants with the same values, and 3 maps to
	 * JOIN_MITER; any other code throws FormatException.
	 */
	private static int rawToJoin(int join)
	{
		switch(join)
		{
			case 0: return JOIN_MITER;
			case 1: return JOIN_ROUND;
			case 2: return JOIN_BEVEL;
			case 3: return JOIN_MITER;
			default:
				throw new FormatException("Joining index (only 0-2 supported)");
		}
	}
	
	/** see {@link java.awt.BasicStroke#CAP_BUTT} */
	private static final int CAP_BUTT = 0;
	/** see {@link java.awt.BasicStroke#CAP_SQUARE} */
	private static final int CAP_SQUARE = 2;
	/** see {@link java.awt.BasicStroke#CAP_ROUND} */
	private static final int CAP_ROUND = 1;
	
	/**
	 * Raw 1 maps to CAP_SQUARE (2) and raw 2 to CAP_ROUND (1), so these two codes are swapped
	 * relative to BasicStroke numbering; the other accepted codes (3, 16 to 20, 240, 255) draw
	 * as CAP_BUTT, and any other code throws.
	 */
	private static int rawToCap(int cap)
	{
		switch(cap)
		{
			case 0: return CAP_BUTT;
			case 1: return CAP_SQUARE;
			case 2: return CAP_ROUND;
			case 3:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 240:
			case 255:
				return CAP_BUTT;
			default:
				throw new FormatException("Joining index (only 0-2 supported)");
		}
	}
	
	/** style values */
	private static final int STYLE_SOLID = 0,
			STYLE_CUSTOM = 5;
	
	/** dash-cap values */
	private static final int DASH_CAP_FLAT = 0,
			DASH_CAP_ROUND = 2,
			DASH_CAP_TRIANGLE = 3;
}
