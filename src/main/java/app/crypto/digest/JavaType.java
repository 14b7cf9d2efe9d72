/*
 * Base for Triple DES ciphers: a 192-bit key (128 bits allowed, the third DES key then repeating
 * the first) with a 64-bit block and an 8-bit feedback size. create gives the Triple DES cipher
 * of this package (Rfc2898Provider). isWeakKey tells whether a key degrades to single DES, its DES
 * keys repeating one another (the parity bits aside).
 */
package app.crypto.digest;

public abstract class JavaType extends Point2
{
    protected JavaType()
    {
        this.keySizeValue = 192;
        this.blockSizeValue = 64;
        this.feedbackSizeValue = 8;
        this.legalKeySizesValue = new KeySizes[] {new KeySizes(128, 192, 64)};
        this.legalBlockSizesValue = new KeySizes[] {new KeySizes(64, 64, 0)};
    }

    public static JavaType create()
    {
        return new Rfc2898Provider();
    }

    // True when the 8-byte DES keys at the two offsets are equal without their parity bits.
    private static boolean sameDesKey(final byte[] key, final int first, final int second)
    {
        for (int i = 0; i < 8; i++)
        {
            if ((key[first + i] & 0xFE) != (key[second + i] & 0xFE))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isWeakKey(final byte[] rgbKey)
    {
        if (rgbKey == null)
        {
            throw new CryptoException("Null Key");
        }
        if (rgbKey.length == 16)
        {
            return sameDesKey(rgbKey, 0, 8);
        }
        if (rgbKey.length == 24)
        {
            return sameDesKey(rgbKey, 0, 8) || sameDesKey(rgbKey, 8, 16);
        }
        throw new CryptoException("Wrong Key Length");
    }
}
