/*
 * Symmetric provider whose encryptors and decryptors are both `TripleDesEngine` instances,
 * differing only in the boolean flag, with key and IV generation delegated to helpers.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

public final class Rfc2898Provider extends JavaType
{
    @Override
    public final StreamCipher createEncryptor(final byte[] rgbKey, final byte[] rgbIV)
    {
        return new TripleDesEngine(this, true, rgbKey, rgbIV);
    }

    @Override
    public final void generateKey()
    {
        // `keySizeValue` holds bits and the shift divides by eight to get bytes, so a key size of 192
        // requests 24 bytes.
        keyValue = KeyBuilder.generate(keySizeValue >> 3);
    }

    @Override
    public final void generateIV()
    {
        ivValue = KeyBuilder.generate(blockSizeValue >> 3);
    }

    @Override
    public final StreamCipher createDecryptor(final byte[] rgbKey, final byte[] rgbIV)
    {
        return new TripleDesEngine(this, false, rgbKey, rgbIV);
    }

}
