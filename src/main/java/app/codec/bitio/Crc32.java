/*
 * Computes CRC-32 with a 256-entry table built once from the reflected polynomial. computeCrc
 * handles one array in one call, while an instance carries the value and a byte count across
 * update calls.
 */
package app.codec.bitio;

import app.lib.core.internal.failures.ValueFailure;

public class Crc32 {
	private static final long[] crcTable = new long[256]; // Lookup table for all possible byte values

	static {
		// Initialize the CRC-32 table
		for (long n = 0; (n & 0xFFFFffffL) < 256; n++) {
			long c = n;
			for (long k = 8; 0 < (k & 0xFFFFffffL); --k)
			{
				// Each of the eight steps shifts right and XORs in the polynomial when the dropped
				// low bit was 1.
				if ((1& (c & 0xFFFFffffL)& 0xFFFFffffL) == (1& 0xFFFFffffL))
					c = (0xEDB88320& 0xFFFFffffL) ^ ((c >> 1) & 0xFFFFffffL);
				else
					c >>= (1& 0xFFFFffffL);
			}
			crcTable[(int) n] = c;
		}
	}

	public static int computeCrc(byte[] data, int limit) {
		long crc = 0xffffffffL;
		for (int i = 0; i < limit; ++i)
			crc = crcTable[(int) ((crc & 0xff) ^ (data[i] & 0xff))] ^ (crc >> 8);
		return (int) (~crc);
	}

	private long crc = 0xFFFFffffL;
	private long byteCount;

	public void update(final byte[] data, final int offset, final int limit) {
		if (data == null)
			throw new ValueFailure("The data buffer must not be null.");

		long crc = this.crc;
		long[] table = crcTable;
		for (int i = 0; i < limit; ++i) {
			crc = table[(int) ((crc & 0xFFFFffffL) & 0xFFL ^ (data[offset + i] & 0xFF))] & 0xFFFFffffL ^ crc >> 8 & 0xFFFFffffL;
			// The long is masked back to 32 bits so the table index and shifts never see higher
			// bits.
			crc &= 0xFFFFffffL;
		}

		this.crc = crc;
		byteCount += limit;
	}

	public int getValue() {
		// Inverting the running value gives the result, so with no update calls it is 0.
		return (int) (crc & 0xFFFFffffL ^ 0xFFFFffffL);
	}

	public long getByteCount() {
		return byteCount;
	}
}
