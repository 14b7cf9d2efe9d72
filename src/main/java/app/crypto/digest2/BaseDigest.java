/*
 * Abstract Point2 base whose constructor sets fixed block sizes and key-size tables shared by all
 * instances. setIv ignores any IV, and getEmptyBytes returns a new empty array on each call.
 */
package app.crypto.digest2;

import app.crypto.digest.KeySizes;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public abstract class BaseDigest extends Point2
{
    private static KeySizes[] defaultSizes = {new KeySizes(64, 64, 0)};
    private static KeySizes[] maxSizes = {new KeySizes(40, 2048, 8)};

    public BaseDigest()
    {
        inputBlockSize = 128;
        LOCK = 64;
        enterStyle = 64;
        legalKeySizes = defaultSizes;
        applyStyleName = maxSizes;

    }

    @Override
    public void setIv(byte[] interger)
    {
        // Takes no IV input
    }

    @Override
    public byte[] getEmptyBytes()
    {
        return new byte[0];
    }
}
