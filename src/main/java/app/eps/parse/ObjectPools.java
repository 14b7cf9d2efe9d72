/*
 * Keeps two free lists of reusable parsers, one of EpsPreviewDecoder and one of EpsBinaryParser,
 * each guarded by its own lock object. Obtain takes the oldest pooled instance, or builds a new
 * one when that pool is empty. Release resets the instance and appends it, so a caller must not
 * touch it after release.
 */
package app.eps.parse;

import app.collection.circular.RingDeque;

public final class ObjectPools {
    public static EpsPreviewDecoder obtainByteBuffer() {

        synchronized (byteBufferLock) {
            if (byteBufferPool.size() > 0) {
                return (EpsPreviewDecoder) byteBufferPool.pollFirst();
            }
        }

        // Construction happens outside the lock, and the pool has no size cap, so every released
        // instance is kept.
        return new EpsPreviewDecoder();
    }

    public static void releaseByteBuffer(EpsPreviewDecoder decoder) {
        synchronized (byteBufferLock) {
            // Reset runs under the lock, before the instance can be handed to another caller.
            decoder.reset();
            byteBufferPool.addLast(decoder);
        }
    }

    public static EpsBinaryParser obtainBuffer() {

        synchronized (bufferLock) {
            if (bufferPool.size() > 0) {
                return (EpsBinaryParser) bufferPool.pollFirst();
            }
        }

        return new EpsBinaryParser();
    }

    public static void releaseBuffer(EpsBinaryParser parser) {
        synchronized (bufferLock) {
            parser.reset();
            bufferPool.addLast(parser);
        }
    }

    public static final RingDeque<EpsBinaryParser> bufferPool = new RingDeque<EpsBinaryParser>();

    public static final RingDeque<EpsPreviewDecoder> byteBufferPool = new RingDeque<EpsPreviewDecoder>();

    public static final Object bufferLock = new Object();

    public static final Object byteBufferLock = new Object();
}
