/*
 * Stores an angle limited to plus or minus 360, a rate with no limit, and an owned FloatRect
 * buffer, with flag 14 through isEnabled.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;
import psd.error.ArgumentOutOfRangeException;

public class AngleField extends Node2 {
	private float angle;
	private float rate;

	private FloatRect buffer = new FloatRect();

	public AngleField(Element2 dependentField) {
		super(dependentField);
	}

	public final float getAngle() {
		return angle;
	}
	
	public final void setRate(float value) {
		rate = value;
	}
	
	public final boolean isEnabled() {
		return hasFlag(14);
	}
	
	public final float getRate() {
		return rate;
	}

	public final void setAngle(float value) {
		// The bounds are inclusive: 360 passes and 360.5 throws. NaN also passes, because both
		// comparisons are false.
		if (value < -360 || value > 360) {
			throw new ArgumentOutOfRangeException("value");
		}
		angle = value;
	}

	public final void copyBufferTo(FloatRect value) {
		value.copyTo(buffer);
	}

	public final FloatRect getBuffer() {
		return buffer;
	}
}
