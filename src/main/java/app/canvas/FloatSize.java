/*
 * Stores a mutable width and height in a FloatDimension and reads them back as floats; each setter
 * replaces one side through setSize and keeps the other. copy, clone and copySize all fill a new
 * instance through copyInto. equals and hashCode rely on the same two values.
 */
package app.canvas;

import app.array2.FloatText;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import image.png.util.Registered;

import java.awt.geom.Dimension2D;

/**
 * Holds a width and height in floating point form.
 */
@Registered
public class FloatSize extends CopyableValue<FloatSize>{	
		

	/**
	 * Backing information about size.
	 */
	private Dimension2D size = new FloatDimension(0.0F, 0.0F);

	/**
	 * A shared, mutable instance: changes made through any reference are seen by every user.
	 */
	public static FloatSize DEFAULT = new FloatSize();

	private static boolean checksEnabled = true;
	
	/**
	 * Leaves both sides at the field's initial 0 by 0.
	 */
	public FloatSize(){
		super();
	}
	
	public FloatSize(float width, float height){
		super();
		
		this.size.setSize(width, height);
	}
	
	@Override
	public FloatSize copy(){
		return this.copySize();
	}
	
	/** 
	 * @see Object#clone()
	 */
	@Override
	public Object clone(){
		return this.copySize();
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
		if(!(obj instanceof FloatSize)){
			return false;
		}
		FloatSize other = (FloatSize)obj;
		
		return other.getWidth() == this.getWidth() &&
				other.getHeight() == this.getHeight();
	}
	
	@Override
	public int hashCode(){
		// Truncates each side before the xor, so (3.7, 5) hashes as 3 ^ 5 = 6; sizes that are
		// equal under equals always match.
		return (int)this.getWidth() ^ (int)this.getHeight();
	}
	
	@Override
	public String toString(){
		return StringUtils2.formatInvariant(
				"{{Width={0}, Height={1}}}", 
				FloatText.format(this.getWidth(), CallContext.current()), 
				FloatText.format(this.getHeight(), CallContext.current()));		
	}

	public void setWidth(float width) {
		this.size.setSize(width, this.size.getHeight());
	}

	/**
	 * Creates a new clone of this size
	 */
	public FloatSize copySize() {
		FloatSize other = new FloatSize();
		this.copyInto(other);
		return other;
	}

	/**
	 * Returns the width.
	 */	
	public float getWidth() {
		return (float)this.size.getWidth();
	}

	public void setHeight(float height) {
		this.size.setSize(this.size.getWidth(), height);
	}

	public void copyInto(FloatSize other) {
		other.setWidth(this.getWidth());
		other.setHeight(this.getHeight());		
	}

	public float getHeight() {
		return (float)this.size.getHeight();
	}

	public boolean isEmpty() {
		// Needs both sides to be exactly zero, so (0, 5) or a negative width is not empty.
		return this.getWidth() == 0 && this.getHeight() == 0;
	}

	@Override
	public void setFrom(Object value) {
		this.copyInto((FloatSize)value);		
	}

	

	public Point2F toPoint(){
		// Width becomes x and height becomes y.
		return new Point2F((float)this.size.getWidth(),(float)this.size.getHeight());
	}
	

}
