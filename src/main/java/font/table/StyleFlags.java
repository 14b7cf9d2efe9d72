/*
 * Holds an int of style bits; each query runs the flags and a one-bit mask through Types.getDouble
 * with 0x8 and reports whether the two results share a set bit.
 */
package font.table;

import app.collect.Types;

public class StyleFlags {
	/**
	 * Only this constructor makes isDefault true, with every bit clear.
	 */
	StyleFlags() {
		flags = 0;
		defaultFlag = true;
	}

	StyleFlags(int flags) {
		this.flags = flags;
		defaultFlag = false;
	}

	final private boolean defaultFlag;

	public boolean isDefault() {
		return defaultFlag;
	}

	private int flags;

	public boolean isOblique() {
		return ((Types.getDouble(flags, 0x8)) & ((Types.getDouble(0x200, 0x8)))) != 0;
	}

	public boolean isBold() {
		return (((Types.getDouble(flags, 0x8)) & ((Types.getDouble(0x8, 0x8)))) != 0);
	}

	public boolean isItalic() {
		return (((Types.getDouble(flags, 0x8)) & ((Types.getDouble(0x2, 0x8)))) != 0);
	}

	public boolean isSymbolic() {
		return (((Types.getDouble(flags, 0x8)) & ((Types.getDouble(0x100, 0x8)))) != 0);
	}

	public boolean isUnderline() {
		return (((Types.getDouble(flags, 0x8)) & ((Types.getDouble(0x4, 0x8)))) != 0);
	}

}
