/*
 * Computes an MD4 digest incrementally. update appends input to a 64-byte buffer and runs
 * processBlock on each complete block. doFinal pads the message, appends the bit length, writes
 * the four state words as the 16-byte result and resets. processBlock reads sixteen little-endian
 * words and runs three rounds of sixteen steps through roundOne, roundTwo and roundThree, each
 * updating one state word through a one-element array. All arithmetic is in longs whose bits above
 * 31 are masked off wherever they are read.
 */
package app.crypto.digest2;

import app.arrays.ArrayUtils;
import app.arrays.BufferHelper;
import app.arrays.SystemArray;

/**
 * MD4 message digest; 32-bit words are kept in longs and masked to their low 32 bits.
 */
public class Md4Digest extends BlockDigest {
	/**
	 * The four chaining words, added into after every block; they may carry bits above 31 that are
	 * masked off when next read.
	 */
	private long[] state = new long[4];
    /**
     * Message length in bits as two 32-bit halves, low half first, so encode writes it as an
     * 8-byte little-endian length.
     */
    private long[] bitCount = new long[2];
	/**
	 * Holds the bytes of the incomplete block; their count is derived from bitCount, not stored.
	 */
	private byte[] buffer = new byte[64];
	/**
	 * Result array reused by every doFinal call, so a caller keeping a digest must copy it before
	 * the next doFinal.
	 */
	private byte[] digestOut = new byte[16];
    /**
     * Scratch for the sixteen message words of the block being processed.
     */
    private long[] words = new long[16];

	public Md4Digest() {
		reset();
	}

	// writes the low 32 bits of each word as little-endian bytes
	private static void encode(byte[] bytes, long[] words)
	{
		// Writes bytes.length / 4 words, so bytes.length must be a multiple of 4 and words must
		// hold at least that many: 16 bytes take all four state words, 8 bytes take both bitCount
		// halves.
		int j = 0;
		for (int i = 0; i < bytes.length; i += 4)
		{
			bytes[i] = (byte)(int)words[j];
			bytes[i + 1] = (byte)(int)((words[j] & 0xFFFFFFFFL) >> 8);
			bytes[i + 2] = (byte)(int)((words[j] & 0xFFFFFFFFL) >> 16);
			bytes[i + 3] = (byte)(int)((words[j] & 0xFFFFFFFFL) >> 24);
			j++;
		}
	}

	private void processBlock(long[] state, byte[] buffer, int offset) {
        long a, b, c, d;

		a = state[0];
		b = state[1];
		c = state[2];
		d = state[3];

		// Each word is built from four bytes with the lowest address least significant; the byte
		// shifted by 24 can make the int negative and sign-extend into the long, and the round
		// methods mask that off.
		for (int i = 0; i < words.length; ++i)
		{
			words[i] = (buffer[offset] & 0xFF) | (buffer[offset + 1] & 0xFF) << 8 | (buffer[offset + 2] & 0xFF) << 16 | (buffer[offset + 3] & 0xFF) << 24;
			offset += 4;
		}

        // round 1
        long[] an = new long[]{a};
		// Each step passes the word being updated in a one-element array and the other three
		// rotated through the argument slots; round one takes the words in order with shifts 3, 7,
		// 11, 19.
		roundOne(an, b, c, d, words[0], (byte) 3);
        a = an[0];

        long[] dn = new long[]{d};
        roundOne(dn, a, b, c, words[1], (byte) 7);
        d = dn[0];

        long[] cn = new long[]{c};
        roundOne(cn, d, a, b, words[2], (byte) 11);
        c = cn[0];

        long[] bn = new long[]{b};
        roundOne(bn, c, d, a, words[3], (byte) 19);
        b = bn[0];

        an[0] = a;
        roundOne(an, b, c, d, words[4], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundOne(dn, a, b, c, words[5], (byte) 7);
        d = dn[0];

        cn[0] = c;
        roundOne(cn, d, a, b, words[6], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundOne(bn, c, d, a, words[7], (byte) 19);
        b = bn[0];

        an[0] = a;
        roundOne(an, b, c, d, words[8], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundOne(dn, a, b, c, words[9], (byte) 7);
        d = dn[0];

        cn[0] = c;
        roundOne(cn, d, a, b, words[10], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundOne(bn, c, d, a, words[11], (byte) 19);
        b = bn[0];

        an[0] = a;
        roundOne(an, b, c, d, words[12], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundOne(dn, a, b, c, words[13], (byte) 7);
        d = dn[0];

        cn[0] = c;
        roundOne(cn, d, a, b, words[14], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundOne(bn, c, d, a, words[15], (byte) 19);
        b = bn[0];

        // round 2
        an[0] = a;
        // Round two takes the words column-wise (0, 4, 8, 12, 1, 5, ...) with shifts 3, 5, 9, 13.
        roundTwo(an, b, c, d, words[0], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundTwo(dn, a, b, c, words[4], (byte) 5);
        d = dn[0];

        cn[0] = c;
        roundTwo(cn, d, a, b, words[8], (byte) 9);
        c = cn[0];

        bn[0] = b;
        roundTwo(bn, c, d, a, words[12], (byte) 13);
        b = bn[0];

        an[0] = a;
        roundTwo(an, b, c, d, words[1], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundTwo(dn, a, b, c, words[5], (byte) 5);
        d = dn[0];

        cn[0] = c;
        roundTwo(cn, d, a, b, words[9], (byte) 9);
        c = cn[0];

        bn[0] = b;
        roundTwo(bn, c, d, a, words[13], (byte) 13);
        b = bn[0];

        an[0] = a;
        roundTwo(an, b, c, d, words[2], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundTwo(dn, a, b, c, words[6], (byte) 5);
        d = dn[0];

        cn[0] = c;
        roundTwo(cn, d, a, b, words[10], (byte) 9);
        c = cn[0];

        bn[0] = b;
        roundTwo(bn, c, d, a, words[14], (byte) 13);
        b = bn[0];

        an[0] = a;
        roundTwo(an, b, c, d, words[3], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundTwo(dn, a, b, c, words[7], (byte) 5);
        d = dn[0];

        cn[0] = c;
        roundTwo(cn, d, a, b, words[11], (byte) 9);
        c = cn[0];

        bn[0] = b;
        roundTwo(bn, c, d, a, words[15], (byte) 13);
        b = bn[0];

        // round 3
        an[0] = a;
        // Round three takes the words in the order 0, 8, 4, 12, 2, 10, 6, 14, then the odd ones
        // likewise, with shifts 3, 9, 11, 15.
        roundThree(an, b, c, d, words[0], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundThree(dn, a, b, c, words[8], (byte) 9);
        d = dn[0];

        cn[0] = c;
        roundThree(cn, d, a, b, words[4], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundThree(bn, c, d, a, words[12], (byte) 15);
        b = bn[0];

        an[0] = a;
        roundThree(an, b, c, d, words[2], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundThree(dn, a, b, c, words[10], (byte) 9);
        d = dn[0];

        cn[0] = c;
        roundThree(cn, d, a, b, words[6], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundThree(bn, c, d, a, words[14], (byte) 15);
        b = bn[0];

        an[0] = a;
        roundThree(an, b, c, d, words[1], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundThree(dn, a, b, c, words[9], (byte) 9);
        d = dn[0];

        cn[0] = c;
        roundThree(cn, d, a, b, words[5], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundThree(bn, c, d, a, words[13], (byte) 15);
        b = bn[0];

        an[0] = a;
        roundThree(an, b, c, d, words[3], (byte) 3);
        a = an[0];

        dn[0] = d;
        roundThree(dn, a, b, c, words[11], (byte) 9);
        d = dn[0];

        cn[0] = c;
        roundThree(cn, d, a, b, words[7], (byte) 11);
        c = cn[0];

        bn[0] = b;
        roundThree(bn, c, d, a, words[15], (byte) 15);
        b = bn[0];

        // The sums can reach 33 bits and are stored unmasked, to be masked when the next block or
        // encode reads them.
        state[0] = ((state[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL));
		state[1] = ((state[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL));
		state[2] = ((state[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL));
		state[3] = ((state[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL));
	}

	/**
	 * Adds the XOR of the three other words, the message word and the round constant, then
	 * rotates; rotateLeft masks the unmasked sum.
	 */
	private void roundThree(long[] newA, long d, long c, long b, long k, byte s)
	{
		newA[0] = ((newA[0] & 0xFFFFFFFFL)) + ((d & 0xFFFFFFFFL ^ c & 0xFFFFFFFFL ^ b & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (k & 0xFFFFFFFFL) + (0x6ed9eba1 & 0xFFFFFFFFL);
		newA[0] = rotateLeft(newA[0], s);
	}

	/**
	 * Rotates the low 32 bits of x left by n: for x = 0x80000001 and n = 3, the masked x << 3
	 * gives 0x8 and x >> 29 gives 0x4, so the result is 0xC.
	 */
	private static long rotateLeft(long x, byte n)
	{
		x &= 0xFFFFFFFFL;
		n &= 0xFF;
		return (x << (n & 0x1F)) & 0xFFFFFFFFL | ((x >> (32 - (n & 0xFF)))) & 0xFFFFFFFFL;
	}

	/**
	 * Adds the bitwise majority of d, c and b (a bit is set where at least two of them are set),
	 * the message word and the round constant, then rotates.
	 */
	private  void roundTwo(long[] newA, long d, long c, long b, long k, byte s)
	{
        long x = newA[0] & 0xFFFFFFFFL;
		x += ((d & 0xFFFFFFFFL & b & 0xFFFFFFFFL) | (d & 0xFFFFFFFFL & c & 0xFFFFFFFFL) | (c & 0xFFFFFFFFL & b & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		x += (k & 0xFFFFFFFFL);
		x += (0x5a827999 & 0xFFFFFFFFL);
		newA[0] = rotateLeft(x, s);
	}

	/**
	 * Adds a bitwise choice, c's bit where d's bit is set and b's where it is clear, plus the
	 * message word, masking to 32 bits before rotating; this round has no added constant.
	 */
	private void roundOne(long[] newA, long d, long c, long b, long k, byte s)
	{
		newA[0] = ((newA[0] & 0xFFFFFFFFL) + (((~(d & 0xFFFFFFFFL) & b & 0xFFFFFFFFL) | (d & 0xFFFFFFFFL & c & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (k & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		newA[0] = rotateLeft(newA[0], s);
	}

	@Override
	protected final void update(byte[] inbytes, int offset, int length)
    {
        // The number of buffered bytes is the byte count modulo 64: after 70 bytes the count is
        // 560 bits, 560 >> 3 = 70, and 70 & 0x3f = 6.
        int bufferIndex = (int)(((bitCount[0] & 0xFFFFFFFFL) >> 3) & 0x3f);
        long tmp = bitCount[0] & 0xFFFFFFFFL;
        bitCount[0] = tmp + ((long)(length << 3) & 0xFFFFFFFFL);


        // If the masked low word is smaller than the bits just added, the 32-bit addition wrapped,
        // so one is carried into the high word.
        if ((bitCount[0] & 0xFFFFFFFFL) < (long)(length << 3))
            ++bitCount[1];

        bitCount[1] = ((bitCount[1] & 0xFFFFFFFFL)) + (((long)length >> 29) & 0xFFFFFFFFL);

        // With 10 bytes buffered and length 100, partLen is 54; the buffer is filled and
        // processed, no further block fits (54 + 63 is not below 100), and the last 46 bytes go to
        // the buffer start, matching 110 mod 64.
        int partLen = 64 - bufferIndex;
        int i = 0;
        if (length >= partLen)
        {
            BufferHelper.copy(SystemArray.wrapVector(inbytes), offset, SystemArray.wrapVector(buffer), bufferIndex, partLen);
            processBlock(state, buffer, 0);
            i = partLen;
            while (i + 63 < length)
            {
                processBlock(state, inbytes, offset + i);
                i += 64;
            }
            bufferIndex = 0;
        }
        // When the input does not complete a block, this appends all of it after the bytes already
        // buffered.
        BufferHelper.copy(SystemArray.wrapVector(inbytes), offset + i, SystemArray.wrapVector(buffer), bufferIndex, length - i);
    }

	@Override
	protected final byte[] doFinal()
	{
		// The length is captured before padding because the update calls below advance bitCount.
		byte[] bits = new byte[8];
		encode(bits, bitCount);

        // pad to 56 bytes modulo 64, then append the bit count
        long tmp = (bitCount[0] & 0xFFFFFFFFL);
        int index = (int)((tmp >> 3) & 0x3f & 0xFFFFFFFFL);
        // Padding brings the count to 56 modulo 64 so the 8 length bytes end a block: index 0 pads
        // 56 bytes, index 55 pads 1, index 60 pads 60. padLen always lies between 1 and 64.
        int padLen = (index < 56) ? (56 - index) : (120 - index);
		byte[] padding = null;
		if (padLen > 0)
		{
			padding = new byte[padLen];
			padding[0] = (byte)0x80;
		}
		update(padding, 0, padLen);
		update(bits, 0, 8);

		encode(digestOut, state);
		// Prepares the instance for a new message; digestOut is not cleared and is returned as it
		// stands.
		reset();
		return digestOut;
	}


	@Override
	public void reset() {
        bitCount[0] = 0;
        bitCount[1] = 0;

        state[0] = 0x67452301L;
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476L;

        ArrayUtils.clear(buffer, 0, buffer.length);
        ArrayUtils.clear(words, 0, words.length);
    }
}
