/*
 * Abstract base for a hash algorithm with hashSize 0x200, that is 512. Instances come from
 * CryptoConfig by name, with a fixed default name.
 */
package app.crypto.digest;

public abstract class FontFactory extends HashAlgorithm {
    protected FontFactory() {
        hashSize = 0x200;
    }

    public static FontFactory getInstance() {
        return getInstance("System.Security.Cryptography.SHA512");
    }

    public static FontFactory getInstance(final String algName) {
        return (FontFactory) CryptoConfig.createFromName(algName);
    }
}
