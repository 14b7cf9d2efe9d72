/*
 * Maps numeric line style and cap codes to small indices. toFlag recognises only style 2 and
 * returns 0 for everything else, while toCapIndex accepts codes 1 to 5 and throws for anything
 * else.
 */
package graphics.convert;

import psd.error.NotSupportedException;

public final class LineStyleMapper {
	public static int toFlag(int style) {
		switch (style) {
		case 0x0002:
			return 1;

		default:
			return 0;
		}
	}

	public static int toCapIndex(int cap) {
		switch (cap) {
		case 0x0001:
			return 1;

		case 0x0002:
			return 2;

		case 0x0003:
			return 3;

		case 0x0004:
			return 4;

		case 0x0005:
			return 0;

		default:
			throw new NotSupportedException();
		}

	}
}
