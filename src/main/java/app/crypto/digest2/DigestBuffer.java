/*
 * Collects input into cipher-sized blocks and passes each full block to a StreamCipher engine
 * created by the wrapped Point2. reseed must run before update or doFinal, because it creates the
 * engine and empties the buffer. doFinal transforms any remaining tail and drops a non-reusable
 * engine, which forces another reseed before further use.
 */
package app.crypto.digest2;

import app.arrays.ArrayUtils;
import app.arrays.SystemArray;
import app.crypto.digest.Point2;
import app.crypto.digest.StreamCipher;

public class DigestBuffer
{
    private StreamCipher engine;
    private int bufferOffset;
    private Point2 LOCK;
    private int blockSize;
    private byte[] buffer;

    public DigestBuffer(Point2 cipher)
    {
        LOCK = cipher;
        cipher.setMode(1);
        // Bit length to bytes, for example 64 bits gives an 8-byte block.
        blockSize = LOCK.getBlockSize() >> 3;
        byte[] iv = new byte[blockSize];
        LOCK.setIv(iv);
        buffer = new byte[blockSize];
    }

    public byte[] doFinal()
    {
        byte[] output;
        // With nothing pending in mode 1 or 3, the buffer still holds the last transformed block,
        // so a copy is returned instead.
        if (bufferOffset <= 0 && (LOCK.getMode() == 3 || LOCK.getMode() == 1))
        {
            output = buffer.clone();
        }
        else
        {
            output = engine.transformFinalBlock(buffer, 0, bufferOffset);
        }
        if (!engine.canReuseTransform())
        {
            engine.dispose();
            engine = null;
        }
        return output;
    }

    public void reseed(byte[] iv)
    {
        LOCK.setKey(iv);
        if (engine != null)
        {
            engine.dispose();
        }
        engine = LOCK.createEncryptor();
        ArrayUtils.clear(buffer, 0, blockSize);
        bufferOffset = 0;
    }

    public void update(byte[] input, int numBytes, int count)
    {
        byte[] dataInput = input;
        // Tops up the partial block. With blockSize 8, bufferOffset 5 and count 20: 3 bytes fill
        // the buffer, two whole blocks leave count at 1, and that one byte is saved.
        int len = Math.min(blockSize - bufferOffset, count);
        SystemArray.copy(SystemArray.wrapVector(dataInput), numBytes, SystemArray.wrapVector(buffer), bufferOffset, len);
        int dataOff = (bufferOffset += len);
        numBytes += len;
        count -= len;
        if (dataOff == blockSize)
        {
            // The transform writes its output back into the buffer, overwriting the input block.
            engine.transformBlock(buffer, 0, blockSize, buffer, 0);
            // Whole blocks are transformed straight from the input; the tail is kept in the buffer
            while (count >= blockSize)
            {
                engine.transformBlock(dataInput, numBytes, blockSize, buffer, 0);
                count -= blockSize;
                numBytes += blockSize;
            }
            bufferOffset = count;
            if (bufferOffset > 0)
            {
                SystemArray.copy(SystemArray.wrapVector(dataInput), numBytes, SystemArray.wrapVector(buffer), 0, bufferOffset);
            }
        }
    }
}
