/*
 * toPrivateUse always adds 0xF000, but fromPrivateUse subtracts it only inside 0xF020 to 0xF0FF. A
 * round trip therefore restores only chars 0x20 to 0xFF: 'A' (0x41) goes to 0xF041 and back, while
 * 0x10 stays at 0xF010.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/**
 * Shifts characters into and out of the 0xF000 symbol range.
 */
public class PuaCharShifter {

	public static char toPrivateUse(char c) {
		char start = 61440;// 0xF000;
		return (char) (c + start);
	}

	public static char fromPrivateUse(char c) {
		if (isPrivateUse(c)) {
			char start = 61440;// 0xF000;
			return (char) (c - start);
		} else {
			return c;
		}
	}

	public static boolean isPrivateUse(char c) {
		final char start = 0xF020;
		final char end = 0xF0FF;
		final boolean result = c >= start && c <= end;
		return result;
	}

}
