/*
 * Drives block encoding through a LockProvider, keeping a 256-entry hash table and input and
 * output positions across calls. Each encodeStep loop reads a block into a 32-byte buffer and
 * passes the hashes and positions to AbstractValue.process. It then encodes a batch of 20,
 * repeating while the provider reports more.
 */
package app.compress;

import app.lib.core.internal.failures.IndexFailure;
import app.core.lib.common.threads.ThreadFlag;
import java.util.Arrays;

public class BlockEncoder {
    private int[] hashes = new int[256];
    private final LockProvider encoder;
    private int outPos;
    private int inPos;
    private int batchSize;

    BlockEncoder(EncoderSource text, int g_stringBuffer, int g_secondaryBufferOffset) {
        this.encoder = new LockProvider(text);
        this.encoder.setPosition(0);
        // The limit is in bytes, so 3 with a block size of 512 sets it to 1536.
        this.encoder.setLimit(g_secondaryBufferOffset * text.getBlockSize());
        Arrays.fill(hashes, 0);
        this.outPos = 0;
        this.inPos = 0;

        this.batchSize = 20;
    }

    final int getInPos() {
        return this.inPos;
    }

    final int[] getHashes() {
        return this.hashes;
    }

    final int getOutPos() {
        return outPos;
    }

    final boolean encodeStep() {
        if (this.encoder.isDone())
            return true;

        ThreadFlag subThreads = ThreadFlag.current();

        boolean result;

        byte[] tempStrBuffer = new byte[32];
        AbstractValue pack = new AbstractValue(this.encoder);

        do {
            // check to see if the thread has been interrupted
            if (subThreads != null && subThreads.isFlag())
                throw new IndexFailure("The operation has been interrupted.");

            // read the block of data
            encoder.readBlock(tempStrBuffer);

            // update the hashes and positions
            int[] newOutPos = new int[1];
            // One-element arrays serve as out-parameters, and whatever process leaves in them is
            // copied back to the fields before the batch is encoded.
            newOutPos[0] = this.outPos;
            result = false;
            int[] newInPos = new int[1];
            newInPos[0] = this.inPos;
            pack.process(this.hashes, newOutPos, newInPos);

            this.outPos = newOutPos[0];
            this.inPos = newInPos[0];

            // only the last batch decides the result
            if (encoder.encodeBatch(batchSize) != 0)
                result = true;

        } while (encoder.hasNext());

        return result;
    }
}
