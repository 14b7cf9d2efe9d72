/*
 * Rounds ints up to a multiple of 4 and zero-pads a stream until the bytes written since a start
 * position fill whole 4-byte units.
 */
package math.spline;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class AlignUtil {
	public static int alignTo4(int v) {
		int expectedAlignment = v % 4;
		return 0 == expectedAlignment ? v : v + 4 - expectedAlignment;
	}

	public static void padToAlign(SubStream stream, long startPos) {
		if ((stream.getPosition() - startPos) % 4L != 0L) {
			stream.writeAll(new byte[(int) (4L - (stream.getPosition() - startPos) % 4L)]);
		}
	}
}
