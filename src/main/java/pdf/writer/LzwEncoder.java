/*
 * LZW-compresses each block given to write, optionally after a PNG predictor pass, and packs the
 * codes into the wrapped stream. Codes grow from 9 to 12 bits, 256 clears the dictionary and 257
 * ends the data; each write resets all state, so every call yields a whole LZW stream.
 */
package pdf.writer;

import app.file.ByteSink;
import app.file.ByteStream;

final class LzwEncoder extends ReadOnlyStream {

	private static final int LZW_TABLE_SIZE = 5021;

	private int codeSize;
	private ByteSink input;
	private int bitBuffer;
	private int bitMask;

	/**
	 * Hash slots: -1 marks an empty slot, otherwise the code stored for the key kept in
	 * prefixTable and suffixTable at the same index.
	 */
	private final int[] codeTable = new int[LZW_TABLE_SIZE];
	private final int[] prefixTable = new int[LZW_TABLE_SIZE];
	private final byte[] suffixTable = new byte[LZW_TABLE_SIZE];
	private PngPredictorEncoder predictor;

	public LzwEncoder(final ByteStream byteStream) {
		super(byteStream);
	}

	public LzwEncoder(final ByteStream stream, final int mode, final int imageColors,
					  final int bitsPerComponent, final int componentsPerPixel) {
		this(stream);
		PngPredictorEncoder pningPredictor = null;
		if(mode != 1) {
			pningPredictor = new PngPredictorEncoder(mode, imageColors, bitsPerComponent, componentsPerPixel);
		}
		predictor = pningPredictor;
	}

	private void clearTable() {
		int i = 0;
		while (i < LZW_TABLE_SIZE) {
			codeTable[i] = -1; i++;
		}
	}

	private void writeCode(final int code) {
		// Emits the low codeSize bits of code, most significant first; e.g. 256 at 9 bits
		// completes byte 0x80 and leaves one 0 bit pending in bitBuffer.
		for (int v = 1 << codeSize - 1; v != 0; v >>= 1) {
			final boolean bit = (v & code) != 0;
			if (bit) {
				bitBuffer |= bitMask;
			}
			if ((bitMask >>= 1) == 0) {
				delegate.writeByte((byte)bitBuffer);
				bitBuffer = 0;
				bitMask = 128;
			}
		}
	}

	@Override
	public final void write(final byte[] b, final int off, final int len) {
		if(predictor != null) {
			input = predictor.encode(new ByteSink(b, off, len));
			input.setPosition(0);
		}
		else {
			input = new ByteSink(b, off, len);
		}

		bitBuffer = 0;
		bitMask = 128;
		codeSize = 9;
		clearTable();

		int tableSize = 258;
		int prefix = input.readByte();
		if(prefix == -1) {
			prefix = 257;
		}
		writeCode(256);

		int id;
		while((id = input.readByte()) != -1) {
			// E.g. prefix 65 and id 66 at 9 bits hash to 65 ^ 132 = 197; on a collision the probe
			// steps back by 5021 - idx, wrapping below zero.
			int idx = prefix ^ id << codeSize - 8;
			final int searchIterator = idx == 0 ? 1 : LZW_TABLE_SIZE - idx;

			// hash table search
			while ( codeTable[idx] != -1 && ( prefixTable[idx] != prefix ||
					( suffixTable[idx] & 0xff ) != ( id & 0xff ))) {
				idx -= searchIterator;
				if(idx < 0) {
					idx += LZW_TABLE_SIZE;
				}
			}

			// Once the next code no longer fits in codeSize bits, widen the code; at 12 bits emit
			// a clear code and restart the dictionary instead.
			if(tableSize == 1 << codeSize) {
				if(codeSize < 12) {
					codeSize++;
				}
				else {
					clearTable();
					writeCode(256);
					codeSize = 9;
					tableSize = 258;
				}
			}

			if(codeTable[idx] != -1) {
				prefix = codeTable[idx];
				continue;
			}
			codeTable [idx] = tableSize;
			prefixTable[idx] = prefix;
			suffixTable[idx] = (byte)id;
			writeCode(prefix);
			tableSize++;
			prefix = id;
		}
		// Flush the pending prefix, then the end code; a partial last byte goes out padded with
		// zero bits.
		writeCode(prefix);
		writeCode(257);

		if(bitMask != 128) {
			delegate.writeByte((byte)bitBuffer);
		}
	}
}
