/*
 * Computes a 256-bit digest over data fed in any chunk sizes. hashCore collects bytes into 64-byte
 * blocks, and each full block is compressed into eight chaining words by processBlock. hashFinal
 * pads the pending bytes and the total length into one or two last blocks, then serializes the
 * words. reset must run before a new message, since hashFinal changes the shared state.
 */
package app.pdf.core.platform.sha256;

import app.arrays.OutOfRangeException;
import app.collections.generic.GrowableList;
import app.crypto.digest.HashAlgorithm;

public final class DictLookup extends HashAlgorithm
{
    /**
     * Holds 64 round constants, one per round of processBlock, each masked to 32 bits where it is
     * used.
     */
    private static long[] K = new long[]
    {
        0x428_a_2_f_98L, 0x71_3_7_4_4_91L, 0xb5_c_0_f_b_c_fL, 0xe_9_b_5_d_b_a_5L,
        0x39_5_6_c_2_5_bL, 0x59_f_1_1_1_f_1L, 0x92_3_f_8_2_a_4L, 0xab_1_c_5_e_d_5L,
        0xd_8_0_7_a_a_9_8L, 0x12_8_3_5_b_0_1L, 0x24_3_1_8_5_b_eL, 0x55_0_c_7_d_c_3L,
        0x72_b_e_5_d_7_4L, 0x80_d_e_b_1_f_eL, 0x9_b_d_c_0_6_a_7L, 0xc_1_9_b_f_1_7_4L,
        0xe_4_9_b_6_9_c_1L, 0xe_f_b_e_4_7_8_6L, 0xf_c_1_9_d_c_6L, 0x24_0_c_a_1_c_cL,
        0x2_d_e_9_2_c_6_fL, 0x4_a_7_4_8_4_a_aL, 0x5_c_b_0_a_9_d_cL, 0x76_f_9_8_8_d_aL,
        0x98_3_e_5_1_5_2L, 0xa_8_3_1_c_6_6_dL, 0xb_0_0_3_2_7_c_8L, 0xb_f_5_9_7_f_c_7L,
        0xc_6_e_0_0_b_f_3L, 0xd_5_a_7_9_1_4_7L, 0x6_c_a_6_3_5_1L, 0x14_2_9_2_9_6_7L,
        0x27_b_7_0_a_8_5L, 0x2_e_1_b_2_1_3_8L, 0x4_d_2_c_6_d_f_cL, 0x53_3_8_0_d_1_3L,
        0x65_0_a_7_3_5_4L, 0x76_6_a_0_a_b_bL, 0x81_c_2_c_9_2_eL, 0x92_7_2_2_c_8_5L,
        0xa_2_b_f_e_8_a_1L, 0xa_8_1_a_6_6_4_bL, 0xc_2_4_b_8_b_7_0L, 0xc_7_6_c_5_1_a_3L,
        0xd_1_9_2_e_8_1_9L, 0xd_6_9_9_0_6_2_4L, 0xf_4_0_e_3_5_8_5L, 0x10_6_a_a_0_7_0L,
        0x19_a_4_c_1_1_6L, 0x1e_3_7_6_c_0_8L, 0x27_4_8_7_7_4_cL, 0x34_b_0_b_c_b_5L,
        0x39_1_c_0_c_b_3L, 0x4_e_d_8_a_a_4_aL, 0x5_b_9_c_c_a_4_fL, 0x68_2_e_6_f_f_3L,
        0x74_8_f_8_2_e_eL, 0x78_a_5_6_3_6_fL, 0x84_c_8_7_8_1_4L, 0x8_c_c_7_0_2_0_8L,
        0x90_b_e_f_f_f_aL, 0xa_4_5_0_6_c_e_bL, 0xbe_f_9_a_3_f_7L, 0xc_6_7_1_7_8_f_2L
    };
    
    /**
     * Holds the eight chaining words in longs. They may carry bits above 32 after an addition, so
     * every read masks them with 0xFFFFFFFFL.
     */
    private long[] hashState;
    /**
     * Counts the bytes already compressed, always a multiple of 64. Pending bytes are added to it
     * only in hashFinal.
     */
    private long byteCount;
    private byte[] buffer;
    /**
     * Gives the number of valid bytes at the start of buffer, from 0 to 63 between calls.
     */
    private int bufferOffset;

    public DictLookup()
    {
        this.hashState = new long[] {  0x6a_0_9_e_6_6_7L, 0xbb_6_7_a_e_8_5L, 0x3c_6_e_f_3_7_2L, 0xa_5_4_f_f_5_3_aL, 0x51_0_e_5_2_7_fL, 0x9b_0_5_6_8_8_cL, 0x1f_8_3_d_9_a_bL, 0x5b_e_0_c_d_1_9L  };
        this.hashSize = 256;
        reset();
    }
    /**
     * Compresses the 64 bytes at Index into hashState in place. If fewer than 64 bytes remain,
     * OutOfRangeException is thrown before any state changes.
     */
    private void processBlock(final byte[] Src, int Index)
    {
        int i;
        final long[] w = new long[0x40];
        final long[] h = this.hashState;
        long a = h[0], b = h[1], c = h[2], d = h[3], e = h[4], f = h[5], g = h[6], kA = h[7];
        if(Index + 0x40 > Src.length) throw new OutOfRangeException("OutOfBound");
        {
            final long[] rv = new long[0x10];
            for(i = 0; i < 0x10; i++)
            {
                // Packs four bytes big-endian into one word, so 01 02 03 04 gives 0x01020304. The
                // & 0xFF stops negative bytes from sign-extending.
                rv[i] = (((0xff & 0xFFFFFFFFL & (Src[Index++] & 0xFF)) << 0x18) & 0xFFFFFFFFL)
                      | (((0xff & 0xFFFFFFFFL & (Src[Index++] & 0xFF)) << 0x10) & 0xFFFFFFFFL)
                      | (((0xff & 0xFFFFFFFFL & (Src[Index++] & 0xFF)) << 8) & 0xFFFFFFFFL)
                      | (0xff & 0xFFFFFFFFL & (Src[Index++] & 0xFF));
            }
            System.arraycopy(rv, 0, w, 0, 0x10);
        }
        // Extends the 16 message words to 64. Each (x >> n) | (x * 2^(32-n)) masked pair is a
        // 32-bit right rotation; for example, >> 0x11 with * 0x8000 rotates by 17. The lone >> 0xa
        // is a plain shift.
        for(i = 0x10; i < 0x40; i++)
        {
            w[i] = ((((w[i - 2] & 0xFFFFFFFFL) >> 0x11) | (w[i - 2] * 0x8000) & 0xFFFFFFFFL)
                  ^ (((w[i - 2] & 0xFFFFFFFFL) >> 0x13) | (w[i - 2] * 0x2000) & 0xFFFFFFFFL)
                  ^ ((w[i - 2] & 0xFFFFFFFFL) >> 0xa))
                  + (w[i - 7] & 0xFFFFFFFFL)
                  + ((((w[i - 15] & 0xFFFFFFFFL) >> 7) | (w[i - 15] * 0x2000000) & 0xFFFFFFFFL)
                  ^ (((w[i - 15] & 0xFFFFFFFFL) >> 0x12) | (w[i - 15] * 0x4000) & 0xFFFFFFFFL)
                  ^ ((w[i - 15] & 0xFFFFFFFFL) >> 3))
                  + (w[i - 0x10] & 0xFFFFFFFFL);
        }
        // Runs 64 rounds. t1 mixes rotations of e, a bitwise choice between f and g by e, the
        // round constant and the message word. t2 mixes rotations of a with the bitwise majority
        // of a, b and c.
        for(i = 0; i < 0x40; i++)
        {
            long t1 = (kA & 0xFFFFFFFFL)
                    + ((((e & 0xFFFFFFFFL) >> 6) | (e * 0x4000000) & 0xFFFFFFFFL)
                    ^ (((e & 0xFFFFFFFFL) >> 0xb) | (e * 0x200000) & 0xFFFFFFFFL)
                    ^ (((e & 0xFFFFFFFFL) >> 0x19) | (e * 0x80) & 0xFFFFFFFFL))
                    + ((e & f & 0xFFFFFFFFL) ^ ((~e) & 0xFFFFFFFFL) & (g & 0xFFFFFFFFL))
                    + (K[i] & 0xFFFFFFFFL) + (w[i] & 0xFFFFFFFFL);
            long t2 = ((((a & 0xFFFFFFFFL) >> 2) | (a * 0x40000000) & 0xFFFFFFFFL)
                    ^ (((a & 0xFFFFFFFFL) >> 0xd) | (a * 0x80000) & 0xFFFFFFFFL)
                    ^ (((a & 0xFFFFFFFFL) >> 0x16) | (a * 0x400) & 0xFFFFFFFFL))
                    + ((a & b & 0xFFFFFFFFL) ^ (a & c & 0xFFFFFFFFL) ^ (b & c & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            // The working variables move down one place each round, with e and a taking the new
            // sums. Masking on every read keeps carries above bit 31 out of later results.
            kA = g;
            g = f;
            f = e;
            e = (d & 0xFFFFFFFFL) + (t1 & 0xFFFFFFFFL);
            d = c;
            c = b;
            b = a;
            a = (t1 & 0xFFFFFFFFL) + t2;
        }
        // Adds the round output to each chaining word. The sums are left unmasked and are trimmed
        // on their next read.
        h[0] = (h[0] & 0xFFFFFFFFL) + ((a & 0xFFFFFFFFL));
        h[1] = (h[1] & 0xFFFFFFFFL) + ((b & 0xFFFFFFFFL));
        h[2] = (h[2] & 0xFFFFFFFFL) + ((c & 0xFFFFFFFFL));
        h[3] = (h[3] & 0xFFFFFFFFL) + ((d & 0xFFFFFFFFL));
        h[4] = (h[4] & 0xFFFFFFFFL) + ((e & 0xFFFFFFFFL));
        h[5] = (h[5] & 0xFFFFFFFFL) + ((f & 0xFFFFFFFFL));
        h[6] = (h[6] & 0xFFFFFFFFL) + ((g & 0xFFFFFFFFL));
        h[7] = (h[7] & 0xFFFFFFFFL) + ((kA & 0xFFFFFFFFL));
    }

    /**
     * Tops up any pending partial block first, then compresses whole 64-byte blocks directly from
     * Src, then keeps the remainder in buffer.
     */
    @Override
	protected final void hashCore(final byte[] Src, int Index, int Len)
    {
        final int sl = this.bufferOffset;
        if(sl > 0)
        {
            // If the new bytes cannot fill the pending block, they are only appended. With 40
            // pending and Len 30, 24 bytes complete the block and the 6 left carry on below.
            if(Len < 0x40 - sl)
            {
                System.arraycopy(Src, Index, buffer, bufferOffset, Len);
                bufferOffset += Len;
                return;
            }
            else
            {
                final int i = 0x40 - sl;
                System.arraycopy(Src, Index, buffer, bufferOffset, i);
                processBlock(this.buffer, 0);
                byteCount += 0x40;
                this.bufferOffset = 0;
                Index += i;
                Len -= i;
            }
        }
        int bl;
        // Len - Len % 64 is the whole-block part of Len. For example, 150 gives blocks at offsets
        // 0 and 64 and 22 leftover bytes.
        for(bl = 0; bl < Len - Len % 0x40; bl += 0x40)
        {
            processBlock(Src, Index + bl);
            byteCount += 0x40;
        }
        // Leftover bytes always go to the start of buffer, because buffer was either empty on
        // entry or was just emptied above.
        if(Len % 0x40 != 0)
        {
            System.arraycopy(Src, Index + (Len - (Len % 0x40)), buffer, 0, Len % 0x40);        
            this.bufferOffset = Len % 0x40;
        }
    }
    /**
     * Appends 0x80, zeros and the big-endian bit length to the pending bytes, compresses the
     * resulting one or two blocks, and returns the state as 32 bytes.
     */
    @Override
    protected final byte[] hashFinal()
    {
        final byte[] pending = this.buffer;
        final long[] totalLen = new long[1];
        byte[] ret;
        {
            final int i = this.bufferOffset;
            totalLen[0] = (byteCount + (long)i);
            // pl is the room left before byte 56 of the last block. Because byteCount is a
            // multiple of 64, the remainder equals the pending count. For example, 10 pending
            // gives pl 46 and a 64-byte ret, while 60 pending gives -4, which is raised to 60, and
            // a 128-byte ret.
            final int pl = 56 - (int)(totalLen[0] % 0x40);
            ret = new byte[(pl > 0 ? pl : pl + 0x40) + i + 8];
            System.arraycopy(pending, 0, ret, 0, i);
            // After the adjustment pl is at least 1, so the marker always fits. The bytes after it
            // stay zero from array creation.
            ret[i] = (byte)0x80;
        }
        // Converts bytes to bits. The loop below writes the count most significant byte first, and
        // its outer loop runs once since len is 0.
        totalLen[0] = (totalLen[0] * 8);
        final byte[] nl = new byte[8];
        {
            final int len = 0;
            for(int i = 0; i <= len; i++)
            {
                for(int j = 0; j < 8; j++)
                {
                    nl[7 - j + len] = (byte)(totalLen[i] >>> (j * 8));
                }
            }
        }
        // The length fills the last 8 bytes of ret, which is the end of the second block when ret
        // is 128 bytes.
        System.arraycopy(nl, 0, ret, ret.length - 8, 8);
        processBlock(ret, 0);
        if(ret.length == 128) processBlock(ret, 64);
        // digest bytes, big-endian per state word
        GrowableList<Byte> nb = new GrowableList<Byte>();
        {
        	// Only the low 32 bits of each word reach the output, since the shifts stop at 24 and
        	// the byte cast drops the rest. Eight words give 32 bytes.
        	for(long l : hashState)
        	{
        		final long[] word = new long[] { l };
        		final byte[] b1 = new byte[4];
	            final int len = 0;
	            for(int i = 0; i <= len; i++)
	            {
	                for(int j = 0; j < 4; j++)
	                {
	                    b1[3 - j + len] = (byte)(word[i] >>> (j * 8));
	                }
	            }
        		for(byte b : b1)
	        		nb.add(b);
        	}
        	ret = new byte[nb.size()];
        	for(int i = 0; i < nb.size(); i++)
        		ret[i] = nb.getAt(i);
        }
        return ret;
    }
    
    /**
     * Restores the initial chaining words, zeroes both counters and allocates an empty 64-byte
     * buffer. hashFinal leaves its padding compressed into hashState and clears neither counter,
     * so each new digest needs this call first.
     */
    @Override
    public final void reset()
    {
        hashState = new long[] { 0x6a_0_9_e_6_6_7L, 0xbb_6_7_a_e_8_5L, 0x3c_6_e_f_3_7_2L, 0xa_5_4_f_f_5_3_aL, 0x51_0_e_5_2_7_fL, 0x9b_0_5_6_8_8_cL, 0x1f_8_3_d_9_a_bL, 0x5b_e_0_c_d_1_9L };
        this.byteCount = 0;

        this.bufferOffset = 0;
        this.buffer = new byte[0x40];
    }
}
