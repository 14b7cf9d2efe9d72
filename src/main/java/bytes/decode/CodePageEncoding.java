/*
 * Adaptive binary arithmetic decoder (ZP coder) over a ByteStream. init reads the first two bytes
 * into code and fills a 32-bit bit buffer; decodeDirectBit decodes one bit at even odds without a
 * context; decodeBit decodes one bit with the probability kept in a context cell (a state number
 * from 0 to 255) and moves that cell to its next state. Past the end of the input, 0xff bytes are
 * fed for a while before the stream counts as corrupt.
 *
 * The adaptive path needs the coder's state tables (for each of the 256 states: the LPS
 * probability, the MPS threshold and the next states after an MPS and an LPS). They are format
 * data that did not come with this code base, so decodeBit reports them missing.
 */
package bytes.decode;

import app.errors.io.FontSet;
import app.file.ByteStream;

public final class CodePageEncoding {
	private ByteStream input = null;
	/** Lower end of the interval, 16 bits. */
	private int a = 0;
	/** The 16 code bits being compared against the interval. */
	private int code = 0;
	/** Bits read ahead of code, scount of them valid. */
	private int buffer = 0;
	private int scount = 0;
	/** Bytes that may still be made up past the end of the input. */
	private int delay = 0;

	public final CodePageEncoding init(ByteStream input) {
		this.input = input;
		this.a = 0;
		this.code = nextByte() << 8;
		this.code |= nextByte();
		this.delay = 25;
		this.scount = 0;
		this.buffer = 0;
		preload();
		return this;
	}

	/**
	 * Decodes one bit with even odds: the split point is halfway between a and the top.
	 */
	public final int decodeDirectBit() {
		return decodeSub(0, 0x8000 + (a >> 1));
	}

	/**
	 * Decodes one bit in the context held by the cell and adapts the cell's state.
	 */
	public final int decodeBit(Cell<Byte> context) {
		throw new UnsupportedOperationException(
				"ZP coder state tables (probability, threshold, up and down states) are missing");
	}

	private int nextByte() {
		int b = input.readByte();
		return b < 0 ? 0xff : b;
	}

	private void preload() {
		while (scount <= 24) {
			int b = input.readByte();
			if (b < 0) {
				b = 0xff;
				if (--delay < 1)
					throw new FontSet("ByteStream.corrupt");
			}
			buffer = (buffer << 8) | b;
			scount += 8;
		}
	}

	/**
	 * Splits the interval at z; a code below z gives mps, otherwise the other bit. The interval
	 * is then renormalized, shifting bits from the buffer into code.
	 */
	private int decodeSub(int mps, int z) {
		if (z > code) {
			z = 0x10000 - z;
			a = a + z;
			code = code + z;
			int shift = leadingOnes(a);
			scount -= shift;
			a = (a << shift) & 0xffff;
			code = ((code << shift) & 0xffff) | ((buffer >>> scount) & ((1 << shift) - 1));
			if (scount < 16)
				preload();
			return mps ^ 1;
		}
		scount -= 1;
		a = (z << 1) & 0xffff;
		code = ((code << 1) & 0xffff) | ((buffer >>> scount) & 1);
		if (scount < 16)
			preload();
		return mps;
	}

	/** Number of leading one bits of a 16-bit value. */
	private static int leadingOnes(int x) {
		int n = 0;
		for (int bit = 0x8000; bit != 0 && (x & bit) != 0; bit >>= 1)
			n++;
		return n;
	}
}
