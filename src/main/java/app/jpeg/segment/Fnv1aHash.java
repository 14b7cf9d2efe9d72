package app.jpeg.segment;

public final class Fnv1aHash {
	// Hashes each value as its low byte followed by its high byte.
	public static long hash(short[] values) {
		final long FNV_OFFSET = 0xcbf29ce484222325L;
		final long FNV_MULTIPLIER = 0x100000001b3L;
		final long FNV_MASK = 0xffL;
		long result = FNV_OFFSET;
		for (int b = 0; b < values.length; b++) {
			long shifted = FNV_MASK & (long)(values[b]);
			result ^= shifted;
			result *= FNV_MULTIPLIER;
			long low = FNV_MASK & (long)(values[b] >> 8);
			result ^= low;
			result *= FNV_MULTIPLIER;
		}
		return result;
	}
}
