/*
 * Turns the result of the inherited pushState into a byte through TypeUtil.toByte.
 */
package app.bits.fields;

import app.arrays.TypeUtil;

public class ByteMaskField extends ShapeBase {
	public ByteMaskField(Element2 dependentField) {
		super(dependentField);
	}

	public final byte getValue() {
		return TypeUtil.toByte(pushState(), 6);
	}
}
