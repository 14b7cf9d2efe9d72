/*
 * Base for RC2 ciphers: a 128-bit key (40 to 128 bits allowed, in steps of 8) with a 64-bit block
 * and an 8-bit feedback size. The effective key size is the key size. createDefault gives the
 * RC2 cipher of this package (Rc2Provider).
 */
package app.crypto.digest;

public abstract class RC2Algorithm extends Point2
{
    protected RC2Algorithm()
    {
        this.keySizeValue = 128;
        this.blockSizeValue = 64;
        this.feedbackSizeValue = 8;
        this.legalKeySizesValue = new KeySizes[] {new KeySizes(40, 128, 8)};
        this.legalBlockSizesValue = new KeySizes[] {new KeySizes(64, 64, 0)};
    }

    public static RC2Algorithm createDefault()
    {
        return new Rc2Provider();
    }
}
