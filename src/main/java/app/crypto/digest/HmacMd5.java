/*
 * HMAC-MD5 keyed hash: the key-taking constructor sets algorithm name "MD5" and a 128-bit hash
 * size before installing the key, and the no-argument constructor supplies `KeyBuilder.key(8)` as
 * the key.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

public class HmacMd5 extends MethodOverride
{
    public HmacMd5()
    {
        this(KeyBuilder.key(8));
    }

    public HmacMd5(final byte[] key)
    {
        super();

        super.setAlgorithm("MD5");
        super.hashSize = 128;
        super.setKey(key);
    }
}
