/*
 * Stores a CMYK color in one long, with cyan in bits 24-31, magenta in 16-23, yellow in 8-15 and
 * black in 0-7, plus a flag that only the long constructor sets. fromCmyk checks the range of each
 * component before packing, and each getter shifts and masks one byte back out. copyTo carries
 * both the value and the flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import image.png.util.Registered;
import psd.error.ArgumentOutOfRangeException;
import css.values.Copyable;
import app.array2.Booleans;
import app.array2.ObjectsUtil;
import app.array2.TimeSpanFormatter;

/**
 * Represent a color for a pixel or palette color with CMYK information using 32 bits (8 bit per channel).
 */
@Registered
public class PackedCmykColor extends Copyable<PackedCmykColor> {

	public PackedCmykColor() {
	}

	public PackedCmykColor(long value) {
		// Stores the value without any check. The getters read only its low 32 bits, but equals
		// compares the whole long.
		this.cmyk = value;
		this.initialized = true;
	}

	private static boolean checksEnabled = true;

	private static final PackedCmykColor EMPTY = new PackedCmykColor();

	/**
	 * Creates a new color from the given cyan, magenta, yellow and black
	 * components, each in the range 0 to 255.
	 */
	public static PackedCmykColor fromCmyk(int c, int m, int y, int k) {
		// Each check throws ArgumentOutOfRangeException with the component's name before anything
		// is packed.
		checkComponent(c, "cyan");
		checkComponent(m, "magenta");
		checkComponent(y, "yellow");
		checkComponent(k, "black");

		// The mask undoes the sign extension that happens when the int is widened to long. For c =
		// 200 the int is negative, and the mask yields 200 * 2^24 = 3355443200.
		return new PackedCmykColor(((c << 24) | (m << 16) | (y << 8) | k)
				& 0xFFFFFFFFl);
	}

	private static void checkComponent(int component, String argument) {
		if (((component < 0) || (component > 255))) {
			{
				throw new ArgumentOutOfRangeException(argument);
			}
		}
	}

	@Override
	public Object cloneObject() {
		return this.copy();
	}

	/**
	 * Gets the black component of this color.
	 */
	public byte getBlack() {
		// The byte cast makes any component above 127 negative, so a black of 200 reads back as
		// -56; use & 0xFF to get 0-255.
		return ((byte) ((this.cmyk & 0xFFl)));
	}

	private boolean initialized;

	/**
	 * Gets the yellow component of this color.
	 */
	public byte getYellow() {
		return ((byte) (((this.cmyk >> 8) & 0xFFl)));
	}

	/**
	 * Gets the cyan component of this color.
	 */
	public byte getCyan() {
		return ((byte) (((this.cmyk >> 24) & 0xFFl)));
	}

	private long cmyk;

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (!checksEnabled && (obj == null)) {
			throw new AssertionError();
		}
		if (ObjectsUtil.isSame(null, obj)) {
			return false;
		}
		if (ObjectsUtil.isSame(this, obj)) {
			return true;
		}

		if (!(obj instanceof PackedCmykColor)) {
			return false;
		}

		PackedCmykColor other = (PackedCmykColor) (obj);

			// The flag takes part in equality, so a default instance and one built from 0 are
			// unequal even though both hold 0.
			return (other.initialized == this.initialized)
					&& (other.cmyk == this.cmyk);
	}

	@Override
	public int hashCode() {
			return TimeSpanFormatter.hashLong(this.cmyk)
					^ Booleans.toInt(this.initialized);
	}

	/**
	 * Gets the magenta component of this color.
	 */
	public byte getMagenta() {
		return ((byte) (((this.cmyk >> 16) & 0xFFl)));
	}

	@Override
	public void copyToObject(Object other) {
		this.copyTo((PackedCmykColor) other);
	}

	public PackedCmykColor copy() {
		PackedCmykColor ret = new PackedCmykColor();
		this.copyTo(ret);
		return ret;
	}

	public void copyTo(PackedCmykColor other) {
		other.initialized = this.initialized;
		other.cmyk = this.cmyk;
	}
}
