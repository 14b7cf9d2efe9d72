/*
 * Base for Rijndael ciphers that defaults to a 256-bit key with 128-bit block and feedback sizes.
 * It allows key and block sizes of 128, 192 or 256 bits.
 */
package app.crypto.digest;

public abstract class RijndaelAlgorithm extends Point2 {
    protected RijndaelAlgorithm() {
        this.keySizeValue = 256;
        this.blockSizeValue = 128;
        this.feedbackSizeValue = 128;

        this.legalKeySizesValue = new KeySizes[] {new KeySizes(128, 256, 64)};
        this.legalBlockSizesValue = new KeySizes[] {new KeySizes(128, 256, 64)};
    }

    public static RijndaelAlgorithm forName(String name) {
        // Throws ClassCastException if the named type is not a RijndaelAlgorithm.
        return (RijndaelAlgorithm) CryptoConfig.createFromName(name);
    }

    public static RijndaelAlgorithm getDefault () {
        return forName("System.Security.Cryptography.Rijndael");
    }
}
