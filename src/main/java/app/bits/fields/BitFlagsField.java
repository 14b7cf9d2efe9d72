/*
 * Offers read-only views of the inherited flags.
 */
package app.bits.fields;

public class BitFlagsField extends ShapeBase {
	public BitFlagsField(Element2 dependentField) {
		super(dependentField);
	}
	
	// Bits 1-7 of the flags, shifted down by one.
	public final byte getHighBits() {
		// Flags 0xB5 mask to 0xB4, then shift to 0x5A.
		return (byte) ((getFlags() & 0xFE) >> 1);
	}
	
	public final boolean hasFlagZero() {
		return hasFlag(0);
	}
}
