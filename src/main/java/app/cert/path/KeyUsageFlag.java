/*
 * A value object that pairs a single-bit mask with a display name. copy, equals and hashCode all
 * use both fields.
 */
package app.cert.path;

import css.values.Copyable;
import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import app.arrays.TypeNameFormatter;

public class KeyUsageFlag extends Copyable<KeyUsageFlag> {

	private static boolean assertionsDisabled = true;
	private int bit;
	private String name;

	/**
	 * The listed masks are the single bits 1 through 524288 plus 16777216 and 33554432. Anything
	 * else, including 0 or a combined mask such as 3, gets StringHelper.EMPTY.
	 */
	public static String nameOf(int bit) {
		switch (bit) {
			case 1:
			case 2:
			case 4:
			case 8:
			case 16:
			case 32:
			case 64:
			case 128:
			case 256:
			case 512:
			case 1024:
			case 2048:
			case 4096:
			case 8192:
			case 16384:
			case 32768:
			case 65536:
			case 131072:
			case 262144:
			case 524288:
			case 16777216:
			case 33554432:
				return StringHelper.formatMessage(TypeNameFormatter.formatValue(BlockCore.class, bit));
			default:
				return StringHelper.EMPTY;
		}
	}

	/**
	 * Leaves bit at 0 and name null; copy builds on this before copyTo fills both fields.
	 */
	public KeyUsageFlag() {
		super();
	}

	public KeyUsageFlag(int bit) {
		super();
		this.bit = bit;
		name = KeyUsageFlag.nameOf(bit);
	}

	@Override
	public KeyUsageFlag copy() {
		KeyUsageFlag result = new KeyUsageFlag();
		copyTo(result);
		return result;
	}

	/**
	 * Overwrites both fields of dest, so the name string is shared with this flag.
	 */
	public void copyTo(KeyUsageFlag dest) {
		dest.bit = bit;
		dest.name = name;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (!assertionsDisabled && obj == null) {
			throw new AssertionError();
		}
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof KeyUsageFlag)) {
			return false;
		}
		KeyUsageFlag flag = (KeyUsageFlag) obj;
		int i = flag.bit;
		// Both bit and name must match, so changing the name through setName makes an otherwise
		// equal flag unequal.
		return i == bit && ObjectHelper.objectEquals(flag.name, name);
	}

	@Override
	public int hashCode() {
		int result = bit;
		String str = name;
		// For example, bit 4 with a null name gives 124.
		return result * 31 + ((str != null) ? str.hashCode() : 0);
	}

	public void setBit(int bit) {
		this.bit = bit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBit() {
		return bit;
	}
}
