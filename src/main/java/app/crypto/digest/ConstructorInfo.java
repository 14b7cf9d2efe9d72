/*
 * Base for DES ciphers: a 64-bit key, a 64-bit block and an 8-bit feedback size. create gives the
 * DES cipher of this package (Pkcs5Provider). isWeakKey tells whether a key is one of the four
 * weak DES keys (the parity bits aside), whose encryption is its own decryption.
 */
package app.crypto.digest;

public abstract class ConstructorInfo extends Point2
{
    private static final long[] WEAK_KEYS = {
        0x0101010101010101L, 0xFEFEFEFEFEFEFEFEL, 0x1F1F1F1F0E0E0E0EL, 0xE0E0E0E0F1F1F1F1L
    };

    protected ConstructorInfo()
    {
        this.keySizeValue = 64;
        this.blockSizeValue = 64;
        this.feedbackSizeValue = 8;
        this.legalKeySizesValue = new KeySizes[] {new KeySizes(64, 64, 0)};
        this.legalBlockSizesValue = new KeySizes[] {new KeySizes(64, 64, 0)};
    }

    public static ConstructorInfo create()
    {
        return new Pkcs5Provider();
    }

    public static boolean isWeakKey(final byte[] rgbKey)
    {
        if (rgbKey == null || rgbKey.length != 8)
        {
            throw new CryptoException("Wrong Key Length");
        }
        long value = 0;
        for (int i = 0; i < 8; i++)
        {
            value = (value << 8) | (rgbKey[i] & 0xFE);
        }
        for (long weak : WEAK_KEYS)
        {
            if (value == (weak & 0xFEFEFEFEFEFEFEFEL))
            {
                return true;
            }
        }
        return false;
    }
}
