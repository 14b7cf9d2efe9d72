/*
 * Computes a keyed hash in the HMAC pattern on top of a named digest: the key XORed with 0x36
 * primes the inner hash, input streams into it, and at the end the key XORed with 0x5c is hashed
 * together with the inner result. setAlgorithm must run first, because the inner engine is built
 * once from whatever digest is set at that moment. An inputBlockSize of zero means the next input
 * must first reset and re-prime the inner state.
 */
package app.crypto.digest;

import app.arrays.ArrayUtils;
import app.crypto.digest2.ConstructorInfo;

public abstract class MethodOverride extends KeyedHashAlgorithm {

    protected MethodOverride() {
    }

    public static MethodOverride getInstance() {
        return getInstance("System.Security.Cryptography.HMAC");
    }

    public static MethodOverride getInstance(final String algName) {
        return (MethodOverride) CryptoConfig.createFromName(algName);
    }

    private String algorithm;
    private boolean initialized = false;
    private int blockSize = 64;
    private HashAlgorithm digest;
    private ConstructorInfo innerEngine;

    // XORs the key with the pad byte and fills the rest of the block with the pad byte
    private byte[] xorPad(final byte[] src, final byte pad) {
        // The key must be no longer than blockSize. setKey replaces longer keys with their digest,
        // which keeps this true while the digest output fits in one block.
        final byte[] dst = new byte[blockSize];
        for (int i = 0; i < src.length; i++) dst[i] = (byte) ((src[i] & 0xff) ^ (pad & 0xff));
        for (int i = src.length; i < blockSize; i++) dst[i] = pad;
        return dst;
    }

    private ConstructorInfo getInnerEngine() {
        // The engine is created lazily and cached, so a later setAlgorithm does not change the
        // digest it was built with.
        return innerEngine == null ? (innerEngine = new ConstructorInfo(digest, blockSize >> 3)) : innerEngine;
    }

    @Override
    protected final void disposeCore(final boolean disposing) {
        super.disposeCore(disposing);
    }

    @Override
    protected final void hashCore(final byte[] rgb, final int ib, final int cb) {
        // The first data after a finish or reset re-primes the inner hash with the inner pad, then
        // marks the message as started.
        if (inputBlockSize == 0) {
            reset();
            inputBlockSize = 1;
        }
        getInnerEngine().update(rgb, ib, cb);
    }

    @Override
    public byte[] getKey() {
        return super.getKey().clone();
    }

    @Override
    protected final byte[] hashFinal() {
        // Clearing the flag makes the next hashCore call begin a fresh message through reset.
        inputBlockSize = 0;
        getInnerEngine().finish();
        final byte[] hash = digest.getHash();

        final byte[] pad = xorPad(getKey(), (byte) 0x5c);
        digest.reset();
        // The outer hash covers the full outer pad block, then the inner hash value.
        digest.transformBlock(pad, 0, pad.length, pad, 0);
        digest.transformFinalBlock(hash, 0, hash.length);
        final byte[] r = digest.getHash();

        digest.reset();
        // The pad and inner hash are zeroed so key-derived bytes are not left in these arrays.
        ArrayUtils.clear(pad, 0, pad.length);
        ArrayUtils.clear(hash, 0, hash.length);

        return r;
    }

    protected final void setBlockSize(final int value) {
        blockSize = value;
    }

    public void setAlgorithm(final String value) {
        algorithm = value;
        digest = HashAlgorithm.createFromName(value);
    }

    @Override
    public void reset() {
        inputBlockSize = 0;
        getInnerEngine().initialize();
        final byte[] pad = xorPad(getKey(), (byte) 0x36);
        digest.reset();
        getInnerEngine().updateBlock(pad);
        ArrayUtils.clear(pad, 0, pad.length);
    }

    @Override
    public void setKey(final byte[] value) {
        // A key longer than blockSize is replaced by its digest, and a shorter key is stored as a
        // copy.
        if (value != null && value.length > blockSize) {
            super.setKey(digest.computeHash(value));
        } else super.setKey(value.clone());
    }
}
