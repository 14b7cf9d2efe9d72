/*
 * The digest's hashState field is 1 after data goes in through transformBlock and 0 again after
 * transformFinalBlock.
 */
package app.crypto.digest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sha256DigestTest {
    @Test
    public void hashStateIsOneWhileHashingAndZeroOnceFinished() {
        Sha256Digest digest = new Sha256Digest();
        byte[] data = {'a', 'b', 'c'};
        digest.transformBlock(data, 0, data.length, null, 0);
        assertEquals(1, digest.hashState);
        digest.transformFinalBlock(data, 0, 0);
        assertEquals(0, digest.hashState);
    }
}
