/*
 * One provider holds a key pair, the other only its public parameters; what the second encrypts,
 * the first must decrypt back.
 */
package app.crypto.digest;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RsaKeyProviderTest {
    @Test
    public void anImportedPublicKeyEncryptsForItsPrivateKey() {
        RsaKeyProvider pair = new RsaKeyProvider(1024);
        RsaKeyProvider publicOnly = new RsaKeyProvider(1024);
        publicOnly.importParameters(pair.exportParameters(false));
        // A block of 128 bytes fits the 1024-bit key, and its zero first byte keeps its value
        // below the modulus.
        byte[] block = new byte[128];
        block[1] = 2;
        block[127] = 42;
        assertArrayEquals(block, pair.decrypt(publicOnly.encrypt(block)));
    }
}
