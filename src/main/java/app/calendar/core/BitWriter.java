/*
 * Packs bits most-significant first into a caller's byte array between start and start+size-1.
 * init must run first. writeBits fills the buffer and emits a byte each time its bits run out, and
 * flushByte writes the last partial byte.
 */
package app.calendar.core;

public class BitWriter {

	private long start;
	private long end;
	private long pos;
	private byte[] data;

	private long buffer;
	private long bitsLeft;

	public byte[] getData() {
		return this.data;
	}

	public static boolean flushByte(BitWriter w) {

		w.bitsLeft = 0;
		if (!emitByte(w)) {
			return false;
		}

		// a 0xFF byte was written: emit the stuffed byte too
		if (w.bitsLeft == 7) {
			w.bitsLeft = 0;
			return emitByte(w);
		} else {
			return true;
		}
	}

	public static void writeBits(BitWriter w, int pb, int nbits) {

		for (int i = nbits - 1; i < nbits && i >= 0; --i) {
			int b = (pb >> i) & 1;

			// no bits left: write out the current byte
			if (w.bitsLeft == 0) {
				emitByte(w);
			}
			// set bit b at position bitsLeft of the buffer
			w.bitsLeft--;
			// Trace: after init, writing 101 in 3 bits sets bits 7 and 5, giving 0xA0, which the
			// next emit stores.
			w.buffer = (w.buffer | (b << w.bitsLeft)) & 0xFFFFFFFFL;
		}
	}

	public static void init(BitWriter w, byte[] data, long start, long size) {
		w.start = start;
		w.end = start + size;
		w.pos = w.start;
		w.data = data;
		w.buffer = 0;
		w.bitsLeft = 8;
	}

	private static boolean emitByte(BitWriter w) {
		long bc;
		w.buffer = ((w.buffer << 8) & 65535);
		// After a 0xFF byte only 7 bits are left for the next one, so that byte's top bit stays 0.
		bc = ((w.buffer & 0xFF00) == 0xFF00 ? 7 : 8) & 0xFFFFFFFFL;

		w.bitsLeft = bc;
		long pos = w.pos;
		// Once pos reaches end, the byte is not stored and false is returned.
		if (pos >= w.end) {
			return false;
		}
		w.pos = pos + 1;
		w.getData()[(int) pos] = (byte) (w.buffer >>> 8);
		return true;
	}

	public static long getBytesWritten(BitWriter w) {
		return w.pos - w.start;
	}

}
