/*
 * Decompresses a block-sorted byte stream. rangeDecoder yields each block's length, a rank per
 * byte and a primary index; a rank list turns ranks into bytes, and an inverse block-sorting
 * transform rebuilds the block in outBuf. readBytes decodes a new block only when the previous one
 * is used up, then copies from outBuf at outPos, so remaining and outPos carry state between
 * calls. A block length of zero ends the stream.
 */
package bytes.decode;

import app.errors.io.FontSet;
import app.file.ByteSink;
import app.file.ByteStream;

public final class ByteStreamDecoder extends ByteSink {
	/**
	 * Byte values 0 to 255 in order; every block starts its rank list from a copy of this.
	 */
	private static final byte[] identityBytes = new byte[256];
	static {
		for (int i = 0; i < 256; ++i)
			identityBytes[i] = (byte) i;
	}
	
	/**
	 * Reads numLevels bits, most significant first, each with the cell chosen by the bits read so
	 * far; for numLevels 2 and bits 1 then 0, m goes 1, 3, 6 and the result is 6 - 4 = 2.
	 */
	private int decodeBitTree(int symbol, int numLevels) {
		int m = 1;
		for (int lim = 1 << numLevels; m < lim;)
		{
			m = (m << 1) | rangeDecoder.decodeBit(probs[symbol + m - 1]);
		}
		return m - (1 << numLevels);
	}
	
	private final Cell<Byte>[] probs = new Cell[300];
	private int capacity = 0;
	private int outPos = 0;
	private byte[] outBuf = null;
	private boolean eof = false;
	private int remaining = 0;
	private CodePageEncoding rangeDecoder = null;
	
	public ByteStreamDecoder(ByteStream input) {
		init(input);
	}
	
	@Override
	public final void flush() {
		// Discards decoded bytes still in outBuf, so the next read starts a new block.
		outPos = 0;
		remaining = 0;
	}

	@Override
	public final int readByte() {
		byte[] temp = new byte[1];
		int num = readBytes(temp, 0, 1);
		if (num == 1) return ((int) temp[0]) & 0xFF;
		return -1;
	}

	@Override
	public final int readBytes(byte[] buf, int offset, int size) {
		// Once the end marker is seen, every call returns 0, which readByte turns into -1.
		if (eof)
			return 0;
		int readData = 0;;
		while (size > 0 && !eof) {
			if (remaining == 0) {
				outPos = 0;
				int last_state = 1, oldlen;
				int curlen = 1;
				// block length: 24 direct bits
				while (curlen < 0x1000000)
					curlen = (curlen << 1) | rangeDecoder.decodeDirectBit();
				// curlen starts at 1, so the loop stops after 24 bits with that marker bit at
				// position 24, which this subtraction strips.
				oldlen = curlen - 0x1000000;
				remaining = oldlen;
				if (remaining != 0) {
					if (remaining > 4 << 20)
						throw new FontSet("ByteStream.corrupt");
					if (this.capacity < remaining) {
						this.capacity = remaining;
						this.outBuf = new byte[remaining];
					} else if (this.outBuf == null)
						this.outBuf = new byte[this.capacity];
					int i = 0;
					// A first direct bit of 0 gives 0; otherwise a second bit picks 1 or 2,
					// setting how quickly dlen grows below.
					int numDicBits = (i = 0) != (i = rangeDecoder.decodeDirectBit()) ? (i = 0) != (i = rangeDecoder.decodeDirectBit()) ? 2 : 1 : 0;
					byte[] oldDic = identityBytes.clone();
					int[] dlens = new int[4];
					int oldDicLen = -1;
					int dlen = 4;
					int i1 = 3;
					i = 0;
					for (i = 0; i < remaining; ++i) {
						// i1 is the previous rank capped at 2, selecting one of three cells for
						// ranks 0 and 1.
						if (2 <= i1) i1 = 2;
						if (rangeDecoder.decodeBit(probs[0 + i1]) != 0) {
							outBuf[i] = oldDic[0];
							last_state = 0;
						} else if (rangeDecoder.decodeBit(probs[i1 + 3]) != 0) {
							outBuf[i] = oldDic[1];
							last_state = 1;
						} else if (rangeDecoder.decodeBit(probs[6]) != 0) {
							last_state = 2 + decodeBitTree(7, 1);
							outBuf[i] = oldDic[last_state];
						} else if (rangeDecoder.decodeBit(probs[8]) != 0) {
							last_state = 4 + decodeBitTree(9, 2);
							outBuf[i] = oldDic[last_state];
						} else if (rangeDecoder.decodeBit(probs[12]) != 0) {
							last_state = 8 + decodeBitTree(13, 3);
							outBuf[i] = oldDic[last_state];
						} else if (rangeDecoder.decodeBit(probs[20]) != 0) {
							last_state = 16 + decodeBitTree(21, 4);
							outBuf[i] = oldDic[last_state];
						} else if (rangeDecoder.decodeBit(probs[36]) != 0) {
							last_state = 32 + decodeBitTree(37, 5);
							outBuf[i] = oldDic[last_state];
						} else if (rangeDecoder.decodeBit(probs[68]) != 0) {
							last_state = 64 + decodeBitTree(69, 6);
							outBuf[i] = oldDic[last_state];
						} else if (rangeDecoder.decodeBit(probs[132]) != 0) {
							last_state = 128 + decodeBitTree(133, 7);
							outBuf[i] = oldDic[last_state];
						} else {
							// No rank was decoded, so this position is the primary index; it is
							// recorded and kept out of the rank list.
							last_state = 256;
							oldDicLen = i;
							outBuf[i] = 0;
							i1 = last_state;
							continue;
						}
						// All weights are scaled down together once dlen passes 2^28, so their
						// relative order survives.
						dlen += dlen >> numDicBits;
						if (dlen > (1 << 28)) {
							dlen = (dlen >> 24);
							dlens[0] = (dlens[0] >> 24);
							dlens[1] = (dlens[1] >> 24);
							dlens[2] = (dlens[2] >> 24);
							dlens[3] = (dlens[3] >> 24);
						}
						int ppop = dlen;
						if (last_state < 4) ppop += dlens[last_state];
						i1 = last_state;

						// A byte from rank 4 or higher first slides to slot 3, then climbs while
						// its weight is at least that of the slot above.
						while (last_state >= 4) {
							oldDic[last_state] = oldDic[--last_state];
						}
						while (last_state > 0 && ppop >= dlens[last_state - 1]) {
							dlens[last_state] = dlens[last_state - 1];
							oldDic[last_state] = oldDic[--last_state];
						}
						oldDic[last_state] = outBuf[i];
						dlens[last_state] = ppop;
					}
					if (oldDicLen <= 0 || oldDicLen >= remaining) throw new FontSet("ByteStream.corrupt");
					int[] c = new int[remaining];
					int[] dlt = new int[256];
					for (i = 0; i < oldDicLen; i++) {
						int ch = (int) outBuf[i];
						int ch_index = ch & 0xFF;
						// Each entry keeps the byte in its top 8 bits and that byte's count of
						// earlier occurrences in its low 24 bits.
						c[i] = (ch << 24) | (dlt[ch_index] & 0xFFFFFF);
						++dlt[ch_index];
					}
					for (i = oldDicLen + 1; i < remaining; i++) {
						int ch = (int) outBuf[i];
						int ch_index = ch & 0xFF;
						c[i] = (ch << 24) | (dlt[ch_index] & 0xFFFFFF);
						++dlt[ch_index];
					}
					// Turns the counts into start positions from 1, slot 0 belonging to the
					// primary index; with two a bytes and one b byte, a starts at 1 and b at 3.
					int sum = 1;
					for (int k = 0; k < 256; k++) {
						int t = dlt[k];
						dlt[k] = sum;
						sum += t;
					}
					// inverse block-sorting transform
					i = remaining - 1;
					int p = 0;
					// Follows the links from slot 0, writing remaining - 1 bytes from the end
					// backwards; c holds a copy, so overwriting outBuf loses nothing.
					for (int q = 1; q < remaining; q++) {
						int c_q = c[p];
						int ch = c[p] >> 24;
						outBuf[--i] = (byte) ch;
						p = (c_q & 0xFFFFFF) + dlt[ch & 0xFF];
					}
					if (p != oldDicLen) {
						throw new FontSet("ByteStream.corrupt");
					}
					oldlen = remaining;
				}
				// For a zero length, remaining becomes 1 so the decrement leaves 0; otherwise the
				// decrement drops the primary-index slot.
				if (oldlen == 0) {
					remaining = 1;
					eof = true;
				}
				remaining--;
			}
			int copyLen;
			if (remaining > size)
				copyLen = size;
			else
				copyLen = remaining;
			if (copyLen > 0) {
				System.arraycopy(outBuf, outPos, buf, offset, copyLen);
				offset += copyLen;
			}
			remaining -= copyLen;
			outPos += copyLen;
			size -= copyLen;
			readData += copyLen;
		}
		return readData;
	}
	
	private ByteStream input = null;

	@Override
	protected final void release(boolean disposing) {
		// input is cleared after closing, so repeated disposal closes it only once.
		if (disposing && input != null) {
			input.close();
			input = null;
		}
		super.release(disposing);
	}
	public final ByteStreamDecoder init(ByteStream input) {
		this.input = input;
		this.rangeDecoder = new CodePageEncoding().init(input);
		for (int i = 0; i < 300; i++)
			this.probs[i] = new Cell<Byte>((byte)0);
		return this;
	}
}
