/*
 * Pairs an int value with a long stamp; toString labels the value by name through BitFlags.nameOf
 * over ColorSpaces and formats the stamp with the X8 specifier.
 */
package app.model3;

import xmp.colorunits.ColorSpaces;
import image.png.util.BitFlags;
import app.array2.MessageFormat;

public class ModelValue {

	private int value;

	private long stamp;

	public final void setValue(int value) {
		this.value = value;
	}

	public final long getStamp() {
		return stamp;
	}

	public final int getValue() {
		return value;
	}

	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}

	@Override
	public String toString() {
		return MessageFormat.formatInvariant("[Model: {0}, Value: {1:X8}]", BitFlags.nameOf(ColorSpaces.class, value), stamp);
	}
}
