/*
 * Byte-order reversal for values read from or written to little-endian sources: swapLong reverses
 * the four bytes of the low 32 bits, swapShortBits and swapUInt16 the two bytes of the low 16 bits.
 * The work is done by the font reader's ByteSwap.
 */
package canvas.model;

public final class ByteSwap {

	private ByteSwap() {
	}

	/** 0x11223344 gives 0x44332211; bits above 32 are dropped. */
	public static long swapLong(long value) {
		return BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.ByteSwap.reverseLong(value);
	}

	/** 0x1234 gives 0x3412; the result lies from 0 to 0xFFFF. */
	public static int swapShortBits(int value) {
		return BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.ByteSwap.swapBytes16(value);
	}

	public static int swapUInt16(int value) {
		return BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.ByteSwap.swapBytes16(value);
	}
}
