/*
 * Base for RC4: a 128-bit key (40 to 2048 bits allowed) with a nominal 64-bit block. RC4 takes no
 * IV: setIv ignores one, and getIv returns a new empty array on each call.
 */
package app.crypto.digest2;

import app.crypto.digest.KeySizes;
import app.crypto.digest.Point2;

public abstract class BaseDigest extends Point2
{
    private static KeySizes[] defaultSizes = {new KeySizes(64, 64, 0)};
    private static KeySizes[] maxSizes = {new KeySizes(40, 2048, 8)};

    public BaseDigest()
    {
        keySizeValue = 128;
        blockSizeValue = 64;
        feedbackSizeValue = 64;
        legalBlockSizesValue = defaultSizes;
        legalKeySizesValue = maxSizes;

    }

    @Override
    public void setIv(byte[] interger)
    {
        // Takes no IV input
    }

    @Override
    public byte[] getIv()
    {
        return new byte[0];
    }
}
