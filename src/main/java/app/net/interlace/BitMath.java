/*
 * Derives shift amounts, bit offsets and unit widths from a small integer bpp using bit arithmetic
 * with few branches. roundShift and roundShiftCeil subtract an offset and shift right with
 * rounding up.
 */
package app.net.interlace;

public final class BitMath {
	public static int ceilBitsA(int bpp) {
		return (bpp > 2) ? (8 - bpp) >> 1 : 3;
	}
	public static int floorBitsB(int bpp) {
		return (bpp > 1) ? (7 - bpp) >> 1 : 3;
	}
	public static int bitOffsetA(int bpp) {
		return (1 & bpp) << (3 - ((bpp + 1) >> 1)) & 7;
	}
	public static int bitOffsetB(int bpp) {
		return (~bpp & 1) << (3 - (bpp >> 1)) & 7;
	}
	public static int unitCount(int bpp) {
		return 1 << ((7 - bpp) >> 1);
	}
	public static int unitWidth(int bpp) {
		return (bpp > 2) ? 8 >> ((bpp - 1) >> 1) : 8;
	}
	/**
	 * For x=10 and bpp=1: floorBitsB gives 3 and bitOffsetA gives 4, so the result is
	 * (10+8-1-4)>>3 = 1.
	 */
	public static int roundShift(int x, int bpp) {
		return (x + (1 << BitMath.floorBitsB(bpp))) - 1 - BitMath.bitOffsetA(bpp) >> floorBitsB(bpp);
	}
	public static int roundShiftCeil(int x, int bpp) {
		return (x + (1 << BitMath.ceilBitsA(bpp))) - 1 - BitMath.bitOffsetB(bpp) >> ceilBitsA(bpp);
	}
}
