/*
 * Sign helpers of the JPEG-LS coders: sign and signum give -1 for a negative value and 1 otherwise
 * (zero counts as positive, as the run interruption sample needs), signMask gives -1 for a
 * negative value and 0 otherwise, for the (x ^ mask) - mask negation.
 */
package app.jpeg.segment;

final class SignUtil {

    private SignUtil() {
    }

    static int sign(int value) {
        return (value >> 31) | 1;
    }

    static int signum(int value) {
        return sign(value);
    }

    static int signMask(int value) {
        return value >> 31;
    }
}
