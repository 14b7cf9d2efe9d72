/*
 * Mutable bag of values that one operand may carry: numbers, a tag, a byte of flags, a size, a
 * dash array and three object references. Nothing ties the fields together, so which ones are
 * meaningful is up to the caller. Unset numbers read as zero and unset references as null, and
 * toString renders the operand reflectively.
 */
package app.model3;

import app.image.convert.ReflectiveToString;
import imaging.psd.core.engine.nodes.FloatProperty;

public class Operand {

	private int intValue;
	private double number;
	private int tag;
	private FloatProperty sourceRef;
	/**
	 * getFlags returns a signed byte, so a value with its top bit set reads as negative unless
	 * widened with & 0xFF.
	 */
	private byte flags;
	private float height;
	/**
	 * The array is stored and returned by reference, so a caller that changes it after
	 * setDashArray also changes this operand.
	 */
	private int[] dashArray;
	private FloatProperty targetRef;
	private ModelValue valueRef;
	private float width;

	public final float getHeight() {
		return height;
	}

	public final double getNumber() {
		return number;
	}

	public final int[] getDashArray() {
		return dashArray;
	}

	public final int getTag() {
		return tag;
	}

	public final void setFlags(byte value) {
		flags = value;
	}

	public final void setTargetRef(FloatProperty value) {
		targetRef = value;
	}

	public final void setSourceRef(FloatProperty value) {
		sourceRef = value;
	}

	public final int getIntValue() {
		return intValue;
	}

	public final void setValueRef(ModelValue value) {
		valueRef = value;
	}

	public final void setIntValue(int value) {
		intValue = value;
	}

	public final FloatProperty getSourceRef() {
		return sourceRef;
	}

	public final float getWidth() {
		return width;
	}

	public final void setTag(int value) {
		tag = value;
	}

	public final void setHeight(float value) {
		height = value;
	}

	public final byte getFlags() {
		return flags;
	}

	public final FloatProperty getTargetRef() {
		return targetRef;
	}

	public final void setNumber(double value) {
		number = value;
	}

	public final void setWidth(float value) {
		width = value;
	}

	public final void setDashArray(int[] value) {
		dashArray = value;
	}

	public final ModelValue getValueRef() {
		return valueRef;
	}

	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}
}
