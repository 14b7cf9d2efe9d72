/*
 * Reverses the byte order of 16- and 32-bit values using shifts and masks. For example, reverseInt
 * turns 0x11223344 into 0x44332211.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

public class ByteSwap {

	public static short reverseShort(short b) {
		return (short)swapBytes16(b & 0xFFFF);
	}

	public static int reverseInt(int b) {
		int b1 = (b >> 0) & 0xFF;
		int b2 = (b >> 8) & 0xFF;
		int b3 = (b >> 16) & 0xFF;
		int b4 = (b >> 24) & 0xFF;
		return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
	}

	/** Reverses the byte order of the low 32 bits. */
	public static long reverseLong(long b) {
		// Bits above 32 are dropped first. Because << binds tighter than &, each following line
		// masks one byte before moving it, so 0x1_11223344L gives 0x44332211.
		b = b&0xFFFFFFFFL;
		long b1 = (b & 0xFFL << 0) << 24;
		long b2 = (b & 0xFFL << 8) << 8;
		long b3 = (b & 0xFFL << 16) >>8;
		long b4 = (b & 0xFFL << 24) >>24;
		long r= b1|b2|b3|b4;
		return r&0xFFFFFFFFL;
	}

	/**
	 * Only bits 0 to 15 are used, and the result lies from 0 to 0xFFFF. For example, 0x1234 gives
	 * 0x3412 and -1 gives 0xFFFF.
	 */
	public static int swapBytes16(int value) {
		return (((value) & 0xFF) << 8)
		| (((value) >> 8) & 0xFF);
	}

}
