package app.codec.bitio;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import psd.error.ArgumentNullException;

/**
 * LZW encoder that packs codes into a byte buffer and hands full blocks to a
 * row writer.
 */
public class LzwEncoder extends LzwEncoderBase {
	private byte[] outBuffer;
	private int outPos;// index into outBuffer
	private int bitCount;// number of bits waiting in bitBuffer
	private final RowWriter sink;
	private int bitBuffer;

	public LzwEncoder(final RowWriter bufferProcessor, int tableBitsSize) {
		super(tableBitsSize, 2);
		outBuffer = new byte[255];
		outPos = 0;
		bitCount = 0;
		bitBuffer = 0;
		if (bufferProcessor == null)
			throw new ArgumentNullException("bufferProcessor");
		sink = bufferProcessor;
	}

	private void flushBuffer(int size) {
		sink.write(outBuffer, size);
	}

	@Override
	public void flushPrefix(int prefixCode) {
		super.flushPrefix(prefixCode);
		// write end of information flag
		emit(getEndCode());

		// write the full bytes still in the buffer
		if (outPos > 0)
			flushBuffer(outPos);

		outPos = 0;
		outBuffer[0] = 0;
		if (bitCount > 0) {
			// left align remaining bits in the 8-bit buffer
			outBuffer[outPos++] = (byte) (bitBuffer << (8 - bitCount));
			outBuffer[outPos] = 0;
		}
		sink.write(outBuffer, outPos);
		sink.writeRow(prefixCode);

		bitCount = 0;
		outPos = 0;
		outBuffer[0] = 0;
		bitBuffer = 0;
	}

	// write bitWidth bits to output
	@Override
	protected final void emit(int code) {
		//shift in the current code
		bitBuffer = (bitBuffer << getBitWidth()) | code;
		bitCount += getBitWidth();

		do {
			//grab low byte
			if (bitCount < 8)
				return;
			outBuffer[outPos++] = (byte) (bitBuffer >> (bitCount - 8));
			if (outPos == outBuffer.length) {
				flushBuffer(outPos);
				outPos = 0;
				outBuffer[0] = 0;
			} else
				outBuffer[outPos] = 0;

			bitCount -= 8;
		} while (true);
	}

	@Override
	protected final int adjustMaxCode(int value) {
		return value - 1;
	}
}
