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

    public int getKeySize()
    {
        return this.keySizeValue;
    }

    /**
     * Sets the key size in bits; a size outside the legal ranges is refused and the old size
     * kept. A key already set is dropped, so a new one of the new size is made.
     */
    public void setEffectiveKeySize(int value)
    {
        if (!KeySizes.isLegalKeySize(this.legalKeySizesValue, value))
        {
            throw new CryptoException("Key size not supported by algorithm.");
        }
        this.keySizeValue = value;
        this.keyValue = null;
    }

    public abstract StreamCipher createEncryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract StreamCipher createDecryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract void generateKey();

    public abstract void generateIV();
}
