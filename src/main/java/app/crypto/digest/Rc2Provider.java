/*
 * RC2 provider whose encryptors and decryptors are Rc2Transform instances, differing only in the
 * direction flag; keys and IVs come from KeyBuilder.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

public final class Rc2Provider extends RC2Algorithm
{
    @Override
    public final StreamCipher createEncryptor(final byte[] rgbKey, final byte[] rgbIV)
    {
        return new Rc2Transform(this, true, rgbKey, rgbIV);
    }

    @Override
    public final StreamCipher createDecryptor(final byte[] rgbKey, final byte[] rgbIV)
    {
        return new Rc2Transform(this, false, rgbKey, rgbIV);
    }

    @Override
    public final void generateKey()
    {
        keyValue = KeyBuilder.key(keySizeValue >> 3);
    }

    @Override
    public final void generateIV()
    {
        ivValue = KeyBuilder.generate(blockSizeValue >> 3);
    }
}
