/*
 * Base of the symmetric ciphers: the key, block and feedback sizes in bits with their legal
 * ranges, and the key and IV. Subclasses make the key and IV and build the encrypting and
 * decrypting transforms.
 */
package app.crypto.digest;

public abstract class Point2
{
    protected int keySizeValue;
    protected int blockSizeValue;
    protected int feedbackSizeValue;
    protected KeySizes[] legalKeySizesValue;
    protected KeySizes[] legalBlockSizesValue;
    protected byte[] keyValue;
    protected byte[] ivValue;

    protected Point2()
    {
    }

    public int getBlockSize()
    {
        return this.blockSizeValue;
    }

    public abstract StreamCipher createEncryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract StreamCipher createDecryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract void generateKey();

    public abstract void generateIV();
}
