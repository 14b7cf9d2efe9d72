/*
 * Base of the symmetric ciphers: the key, block and feedback sizes in bits with their legal
 * ranges, the key and IV, and the cipher mode (1 CBC, 2 ECB, 3 OFB, 4 CFB, 5 CTS) and padding
 * (1 none, 2 PKCS #7, 3 zeros, 4 ANSI X.923, 5 ISO 10126), CBC and PKCS #7 unless a subclass
 * sets others. Subclasses make the key and IV and build the encrypting and decrypting transforms;
 * getKey and getIv make them when none was set, and the transforms without arguments use them.
 * dispose wipes the key.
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
    protected int modeValue = 1;
    protected int paddingValue = 2;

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

    public int getFeedbackSize()
    {
        return this.feedbackSizeValue;
    }

    public int getMode()
    {
        return this.modeValue;
    }

    public int getPadding()
    {
        return this.paddingValue;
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

    /**
     * Sets the block size in bits; a size outside the legal ranges is refused. An IV already set
     * is dropped, so a new one of the new size is made.
     */
    public void setBlockSize(int value)
    {
        if (!KeySizes.isLegalKeySize(this.legalBlockSizesValue, value))
        {
            throw new CryptoException("Block size not supported by algorithm.");
        }
        this.blockSizeValue = value;
        this.ivValue = null;
    }

    public void setMode(int value)
    {
        if (value < 1 || value > 5)
        {
            throw new CryptoException("Unknown cipher mode.");
        }
        this.modeValue = value;
    }

    public void setPadding(int value)
    {
        if (value < 1 || value > 5)
        {
            throw new CryptoException("Unknown padding mode.");
        }
        this.paddingValue = value;
    }

    public byte[] getKey()
    {
        if (this.keyValue == null)
        {
            generateKey();
        }
        return this.keyValue.clone();
    }

    /**
     * Sets the key, whose length must be a legal key size; the key size follows it.
     */
    public void setKey(byte[] value)
    {
        if (value == null)
        {
            throw new CryptoException("Key is null.");
        }
        if (!KeySizes.isLegalKeySize(this.legalKeySizesValue, value.length << 3))
        {
            throw new CryptoException("Key size not supported by algorithm.");
        }
        this.keySizeValue = value.length << 3;
        this.keyValue = value.clone();
    }

    public byte[] getIv()
    {
        if (this.ivValue == null)
        {
            generateIV();
        }
        return this.ivValue.clone();
    }

    /**
     * Sets the IV, which must be one block long.
     */
    public void setIv(byte[] value)
    {
        if (value == null)
        {
            throw new CryptoException("IV is null.");
        }
        if (value.length << 3 != this.blockSizeValue)
        {
            throw new CryptoException("IV length is different than block size.");
        }
        this.ivValue = value.clone();
    }

    public StreamCipher createEncryptor()
    {
        return createEncryptor(getKey(), getIv());
    }

    public StreamCipher createDecryptor()
    {
        return createDecryptor(getKey(), getIv());
    }

    public void dispose()
    {
        dispose(true);
    }

    protected void dispose(boolean disposing)
    {
        if (this.keyValue != null)
        {
            java.util.Arrays.fill(this.keyValue, (byte) 0);
            this.keyValue = null;
        }
    }

    public abstract StreamCipher createEncryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract StreamCipher createDecryptor(byte[] rgbKey, byte[] rgbIV);

    public abstract void generateKey();

    public abstract void generateIV();
}
