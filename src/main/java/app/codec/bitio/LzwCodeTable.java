/*
 * Keeps the code constants and current bit width of an LZW coder. The constructor fixes the code
 * size and the clear, end and first free codes. Subclasses move the width between codeSize + 1 and
 * 12 through resetBitWidth and growBitWidth, and each such change recomputes maxCode through the
 * overridable adjustMaxCode.
 */
package app.codec.bitio;

import app.array2.StringUtils2;
import psd.error.ArgumentOutOfRangeException;

/**
 * Shared state of an LZW code table: the code size, the current bit width and
 * code mask, and the clear, end and first free codes.
 */
abstract class LzwCodeTable {
	/**
	 * Zero until resetBitWidth, recomputeMaxCode or growBitWidth runs, because the constructor
	 * does not set it.
	 */
	private int maxCode;
	private int codeSize = 0;
	private int codeMask;
	private final int clearCode;
	private final int endCode;
	private int bitWidth;
	private final int firstCode;

	private final int initialSize;

	protected LzwCodeTable(int tableBitsSize, int initialSize) {
		if (tableBitsSize > 8)
			throw new ArgumentOutOfRangeException("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
		else if (tableBitsSize <= 0)
			throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");

		// 1-bit data uses a code size of 2
		codeSize = tableBitsSize;
		// A tableBitsSize of 1 becomes code size 2, giving width 3, clear code 4, end code 5 and
		// first free code 6. Size 8 gives width 9 and codes 256, 257 and 258.
		if (tableBitsSize == 1)
			codeSize = 2;

		// LZW does not allow compression sizes to be greater than 12 bits
		int INITIAL_WIDTH = codeSize + 1;
		if (INITIAL_WIDTH > 12)
			throw new ArgumentOutOfRangeException("tableBitsSize", StringUtils2.formatInvariant("Too big code size. The maximal allowed is {0} bits. "
					+ "LZW does not allow compression sizes to be greater than {0} bits", 12));
		else if (codeSize < 2)
			throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");

		this.bitWidth = INITIAL_WIDTH;
		codeMask = (1 << INITIAL_WIDTH) - 1;

		// clear code, end-of-information code and first free code
		clearCode = 1 << codeSize;
		endCode = ((1 << codeSize) + 1);
		firstCode = ((1 << codeSize) + 2);

		this.initialSize = initialSize;
	}

	protected final int getBitWidth() {
		return this.bitWidth;
	}

	public int getClearCode() {
		return this.clearCode;
	}

	protected final int getCodeMask() {
		return codeMask;
	}

	protected final void resetBitWidth() {
		int nextBits = this.codeSize + 1;
		setBitWidth(nextBits > 12 ? 12 : nextBits);
		// maxCode counts the free codes above firstCode at this width. Width 9 with firstCode 258
		// gives 254, or 253 after a subtract-one override.
		this.maxCode = adjustMaxCode((1 << (bitWidth)) - firstCode);
	}

	protected final void recomputeMaxCode() {
		this.maxCode = adjustMaxCode((1 << bitWidth) - firstCode);
	}

	protected final int getMaxCode() {
		return maxCode;
	}

	public int getInitialSize() {
		return initialSize;
	}

	public int getFirstCode() {
		return firstCode;
	}

	protected int adjustMaxCode(int value) {
		return value;
	}

	protected final void setBitWidth(int value) {
		if (value > 12)
			throw new ArgumentOutOfRangeException("value", StringUtils2.formatInvariant("Too big code size. The maximal allowed is {0} bits. "
					+ "LZW does not allow compression sizes to be greater than {0} bits", 12));
		else if (value < 2)
			throw new ArgumentOutOfRangeException("value", "Too small code size. The minimal allowed is 2 bits.");
		else if (bitWidth != value) {
			bitWidth = value;
			codeMask = (1 << value) - 1;
		}
	}

	public int getCodeSize() {
		return codeSize;
	}

	protected final void growBitWidth() {
		int nextBits = bitWidth + 1;
		// At 12 bits the width stays put while maxCode is still recomputed.
		setBitWidth(nextBits > 12 ? 12 : nextBits);
		this.maxCode = adjustMaxCode((1 << (bitWidth)) - firstCode);
	}

	public int getEndCode() {
		return this.endCode;
	}
}
