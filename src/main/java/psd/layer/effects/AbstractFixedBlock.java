/*
 * Base block fixing getSignature to the constant that ChunkWriter and RawChunk also return.
 */
package psd.layer.effects;

import app.metrics.ResourceBlock;

public abstract class AbstractFixedBlock extends ResourceBlock {

    @Override
    public int getSignature() {
        return 943868237;
    }
}
