/*
 * Keyed hash of the record MACs: HMAC over the MD5 or SHA-1 digest the cipher suite hands in. The
 * key, padded to the 64-byte block, is XORed with 0x36 for the inner pass and with 0x5c for the
 * outer pass over the inner result; a key longer than a block is first replaced by its digest.
 */
package app.crypto.hmac;

import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.KeyedHashAlgorithm;

final class HmacDigest extends KeyedHashAlgorithm
{
    private static final int BLOCK_SIZE = 64;
    private static final byte[] EMPTY = new byte[0];

    private final HashAlgorithm digest;
    private boolean started;

    HmacDigest(final HashAlgorithm digest, final byte[] secret)
    {
        this.digest = digest;
        this.hashSize = digest.getHashSize();
        setKey(secret.length > BLOCK_SIZE ? digest.computeHash(secret) : secret);
    }

    // The key XORed with the pad byte, filled up to the block with the pad byte itself.
    private byte[] pad(final int value)
    {
        final byte[] block = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++)
            block[i] = (byte) ((i < key.length ? key[i] : 0) ^ value);
        return block;
    }

    private void start()
    {
        if (!started)
        {
            final byte[] inner = pad(0x36);
            digest.transformBlock(inner, 0, inner.length, null, 0);
            started = true;
        }
    }

    @Override
    protected void hashCore(final byte[] buffer, final int offset, final int count)
    {
        start();
        digest.transformBlock(buffer, offset, count, null, 0);
    }

    @Override
    protected byte[] hashFinal()
    {
        start();
        digest.transformFinalBlock(EMPTY, 0, 0);
        final byte[] innerHash = digest.getHash();

        final byte[] outer = pad(0x5c);
        digest.transformBlock(outer, 0, outer.length, null, 0);
        digest.transformFinalBlock(innerHash, 0, innerHash.length);
        started = false;
        return digest.getHash();
    }

    @Override
    public void reset()
    {
        digest.reset();
        started = false;
    }
}
