/*
 * Finds table sizes for hash tables: the smallest prime that is at least a given number. nextPrime
 * and getPrime are the same search under the two names the tables call.
 */
package app.math;

import psd.error.ArgumentException;

public final class PrimeFinder {
    private PrimeFinder() {
    }

    /** The smallest prime not below min; 2 for anything up to 2. */
    public static int getPrime(int min) {
        if (min < 0)
            throw new ArgumentException("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table.");
        if (min <= 2)
            return 2;
        for (int candidate = min | 1; candidate > 0; candidate += 2) {
            if (isPrime(candidate))
                return candidate;
        }
        return Integer.MAX_VALUE;
    }

    public static int nextPrime(int min) {
        return getPrime(min);
    }

    public static boolean isPrime(int candidate) {
        if ((candidate & 1) == 0)
            return candidate == 2;
        int limit = (int) Math.sqrt(candidate);
        for (int divisor = 3; divisor <= limit; divisor += 2) {
            if (candidate % divisor == 0)
                return false;
        }
        return candidate > 1;
    }
}
