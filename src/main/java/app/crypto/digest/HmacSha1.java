/*
 * HMAC-SHA1 keyed hash: the key-taking constructor sets algorithm name "SHA1" and a 160-bit hash
 * size before installing the key, and the no-argument constructor supplies `KeyBuilder.key(8)` as
 * the key.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

public class HmacSha1 extends MethodOverride
{
    public HmacSha1()
    {
        this(KeyBuilder.key(8));
    }

    public HmacSha1(final byte[] key)
    {
        super();

        super.setAlgorithm("SHA1");
        super.hashSize = 160;
        super.setKey(key);
    }
}
