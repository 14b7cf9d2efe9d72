/*
 * Holds stroke settings: a ScaleSettings fill, width and scale, caps, join, miter limit, dashing,
 * alignment, arrow ends, a compound array and a paint Matrix. Nearly every member is a plain field
 * accessor with no cross-checks between fields. Only setPaint and setDashPattern validate their
 * input. getFillType derives a numeric code from the fill's runtime type.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.shape.style.DualLayer;
import app.shape.style.GradientBase;
import app.shape.style.ImageDraw;
import app.shape.style.PathGradientBase;
import app.cache.Marker;
import image.png.util.Registered;
import drawing.paint.Matrix;

@Registered
public class Pen extends Marker{
	private ScaleSettings fill;
	private float width;
	private float scale;
	private int startCap;
	private int endCap;
	private int dashCap;
	/**
	 * Defaults to 10 until setMiterLimit is called.
	 */
	private float miterLimit = 10;
	private int joinStyle;
	/**
	 * Starts as a new Matrix, and setPaint rejects null, so getPaint never returns null.
	 */
	private Matrix paint = new Matrix();
	private int dashPhase;
	/**
	 * Stays null until setDashPattern is called. Once set, it can never become null or empty
	 * again, because the setter rejects both.
	 */
	private float[] dashPattern = null;
	private int alignment;
	private PathPair startArrow;
	private PathPair endArrow;
    /**
     * Defaults to a single entry of 1.
     */
    private float[] compoundArray = new float[]{1};

    public Pen(final ScaleSettings fill){
        this(fill, 1f);
    }

    public Pen(final ScaleSettings fill, final float width){
        this.fill = fill;
        this.scale = width;
    }

	public final void setWidth(final float value){
		this.width = value;
	}

	public final void setJoinStyle(final int value){
		this.joinStyle = value;
	}

	public final int getDashCap(){
		return this.dashCap;
	}

	public final int getJoinStyle(){
		return this.joinStyle;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it alter this pen's pattern.
	 */
	public final float[] getDashPattern(){
		return this.dashPattern;
	}

	public final int getDashPhase(){
		return this.dashPhase;
	}

	public final PathPair getEndArrow(){
		return this.endArrow;
	}

	public final float getMiterLimit(){
		return this.miterLimit;
	}

	public final int getAlignment(){
		return this.alignment;
	}

	public final void setEndArrow(final PathPair value){
		this.endArrow = value;
	}

	public final void setScale(final float value){
		this.scale = value;
	}

	public final void setStartCap(final int value){
		this.startCap = value;
	}

	public final PathPair getStartArrow(){
		return this.startArrow;
	}

	/**
	 * Checks the fill's type in a fixed order and returns the code of the first match: DualLayer
	 * gives 1, GradientBase 4, PathGradientBase 3, and ImageDraw 2. Any other fill yields 0.
	 */
	public final int getFillType(){
		if(TypeUtil.isOfType(fill, DualLayer.class))
            return 1;
		else if(TypeUtil.isOfType(fill, GradientBase.class))
            return 4;
        else if(TypeUtil.isOfType(fill, PathGradientBase.class))
            return 3;
        else if(TypeUtil.isOfType(fill, ImageDraw.class))
            return 2;
		return 0;
	}

	public final float[] getCompoundArray(){
		return this.compoundArray;
	}

	public final float getWidth(){
		return this.width;
	}

	public final void setAlignment(final int value){
		this.alignment = value;
	}

	/**
	 * Stores the caller's array reference as given, so later edits to that array show through
	 * getCompoundArray.
	 */
	public final void setCompoundArray(final float[] value){
		this.compoundArray = value;
	}

	public final void setPaint(final Matrix value){
		if(value == null) throw new ArgumentNullException("value");
		paint = value;
	}

	public final float getScale(){
		return this.scale;
	}

	public final Matrix getPaint(){
		return this.paint;
	}

	public final void setMiterLimit(final float value){
		this.miterLimit = value;
	}

	public final void setStartArrow(final PathPair value){
		this.startArrow = value;
	}

	public final void setDashPattern(final float[] value){
		if(value == null) throw new ArgumentNullException("value");
		if(value.length == 0) throw new ArgumentException("The dash pattern value should not be empty.");
		dashPattern = value;
	}

	public final ScaleSettings getFill(){
		return this.fill;
	}

	public final int getStartCap(){
		return this.startCap;
	}

	public final int getEndCap(){
		return this.endCap;
	}

	public final void setEndCap(final int value){
		this.endCap = value;
	}

	public final void setDashPhase(final int value){
		this.dashPhase = value;
	}

	public final void setDashCap(final int value){
		this.dashCap = value;
	}
}
