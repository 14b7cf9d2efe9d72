/*
 * Static helpers over java.math.BigInteger for arithmetic, comparisons, and unsigned big-endian
 * byte conversion. Comparison helpers reduce compareTo to booleans. Random values and probable
 * primes draw from one SecureRandom that is created on first use and shared across calls.
 */
package app.crypto.digest2;

import java.math.BigInteger;
import java.security.SecureRandom;

public class BigIntegers
{
    public static BigInteger add(BigInteger first, BigInteger second)
    {
        return first.add(second);
    }

    public static BigInteger valueOf(long num)
    {
        return BigInteger.valueOf(num);
    }

    public static BigInteger multiply(BigInteger first, BigInteger second)
    {
        return first.multiply(second);
    }

    public static BigInteger multiplyByLong(BigInteger first, long second)
    {
        return first.multiply(BigInteger.valueOf(second));
    }

    public static BigInteger mod(BigInteger first, BigInteger second)
    {
        return first.mod(second);
    }

    /**
     * toByteArray gives two's complement and adds a leading zero sign byte when a positive value's
     * top bit is set, for example 128 gives {0x00, 0x80}; that byte is dropped here to give
     * {0x80}. Zero becomes an empty array, and negative values come back unchanged.
     */
    public static byte[] toUnsignedByteArray(BigInteger br)
    {
        byte[] bytes = br.toByteArray();
        if (bytes[0] == 0)
        {
            byte[] tmp = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, tmp, 0, tmp.length);
            return tmp;
        }
        return bytes;
    }

    public static BigInteger fromUnsignedByteArray(byte[] vs)
    {
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so {0x80} gives 128 rather
        // than -128.
        return new BigInteger(1, vs);
    }

    public static BigInteger subtract(BigInteger first, BigInteger second)
    {
        return first.subtract(second);
    }

    public static boolean greaterThan(BigInteger first, BigInteger second)
    {
        return first.compareTo(second) > 0;
    }

    public static boolean greaterThanOrEqual(BigInteger first, BigInteger second)
    {
        return first.compareTo(second) >= 0;
    }

    public static BigInteger divide(BigInteger first, BigInteger second)
    {
        return first.divide(second);
    }

    public static int modToInt(BigInteger first, long second)
    {
        // mod always returns a value in [0, second), so -7 mod 5 gives 3; a second of zero or less
        // makes mod throw ArithmeticException.
        return toInt(first.mod(BigInteger.valueOf(second)));
    }

    public static boolean isEqual(BigInteger first, BigInteger second)
    {
        return first.equals(second);
    }

    /**
     * Volatile so a reference assigned by one thread is visible to the others.
     */
    private static volatile SecureRandom random;

    private static SecureRandom getSecureRandom()
    {
        if (random == null)
        {
            random = new SecureRandom();
        }
        return random;
    }

    public static BigInteger randomBigInteger(int bitCount)
    {
        // Uniform over 0 to 2^bitCount - 1.
        return new BigInteger(bitCount, getSecureRandom());
    }

    public static boolean equalsInt(BigInteger v1, int v2)
    {
        return v1.equals(BigInteger.valueOf(v2));
    }

    public static boolean lessThanOrEqual(BigInteger v1, BigInteger v2)
    {
        return v1.compareTo(v2) <= 0;
    }

    public static boolean lessThan(BigInteger v1, BigInteger v2)
    {
        return v1.compareTo(v2) < 0;
    }

    public static int toInt(BigInteger v1)
    {
        // intValue keeps only the low 32 bits, so 2^32 + 5 gives 5.
        return v1.intValue();
    }

    public static BigInteger probablePrime(int size)
    {
        return BigInteger.probablePrime(size, getSecureRandom());
    }

}
