/*
 * Feeds a transform in whole blocks: update collects bytes in a block buffer and passes every full
 * block to transformBlock, and finish hands the bytes still pending to transformFinalBlock and
 * returns its result. initialize empties the buffer for a new message.
 */
package app.crypto.digest2;

import app.crypto.digest.StreamCipher;

public class ConstructorInfo
{
    private final StreamCipher transform;
    private final byte[] block;
    private final int blockSize;
    private int blockCount;

    public ConstructorInfo(StreamCipher transform, int blockSize)
    {
        this.transform = transform;
        this.blockSize = blockSize;
        this.block = new byte[blockSize];
    }

    public void initialize()
    {
        java.util.Arrays.fill(block, (byte) 0);
        blockCount = 0;
    }

    public void updateBlock(byte[] rgb)
    {
        update(rgb, 0, rgb.length);
    }

    public void update(byte[] rgb, int ib, int cb)
    {
        // Tops up the pending block first; once it is full it goes out, then whole blocks straight
        // from the input, and the remainder waits in the buffer.
        int n = Math.min(blockSize - blockCount, cb);
        System.arraycopy(rgb, ib, block, blockCount, n);
        blockCount += n;
        if (blockCount == blockSize)
        {
            transform.transformBlock(block, 0, blockSize, block, 0);
            int blocks = (cb - n) / blockSize;
            for (int i = 0; i < blocks; i++)
            {
                transform.transformBlock(rgb, ib + n, blockSize, block, 0);
                n += blockSize;
            }
            blockCount = cb - n;
            if (blockCount > 0)
            {
                System.arraycopy(rgb, ib + n, block, 0, blockCount);
            }
        }
    }

    public byte[] finish()
    {
        return transform.transformFinalBlock(block, 0, blockCount);
    }
}
