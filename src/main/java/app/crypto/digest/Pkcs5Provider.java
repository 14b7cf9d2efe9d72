/*
 * Symmetric provider that builds `XmlNodes` instances as both encryptor and decryptor, choosing
 * the direction with the boolean flag. Keys are sized by `XmlNodes.keyLength`, and IVs come from
 * `XmlNodes.generateIV`.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

public final class Pkcs5Provider extends ConstructorInfo
{
    @Override
    public final StreamCipher createEncryptor(final byte[] rgbKey, final byte[] rgbIV)
    {
        return new XmlNodes(this, true, rgbKey, rgbIV);
    }

    @Override
    public final void generateKey()
    {
        keyValue = KeyBuilder.generate(XmlNodes.keyLength);
    }

    @Override
    public final void generateIV()
    {
        ivValue = XmlNodes.generateIV();
    }

    @Override
    public final StreamCipher createDecryptor(final byte[] rgbKey, final byte[] rgbIV)
    {
        return new XmlNodes(this, false, rgbKey, rgbIV);
    }

}
