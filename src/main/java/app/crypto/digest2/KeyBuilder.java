/*
 * Makes random key material: key and generate both return the given number of bytes from a
 * shared SecureRandom.
 */
package app.crypto.digest2;

import java.security.SecureRandom;

public final class KeyBuilder
{
    private static final SecureRandom RNG = new SecureRandom();

    private KeyBuilder()
    {
    }

    public static byte[] key(int size)
    {
        byte[] key = new byte[size];
        RNG.nextBytes(key);
        return key;
    }

    public static byte[] generate(int size)
    {
        return key(size);
    }
}
