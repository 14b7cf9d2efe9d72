/*
 * Holds the fixed eight-byte PNG signature; getSignature returns the shared array itself, so
 * changing it changes every caller's copy.
 */
package profile.png;

/**
 * Represents the PNG file signature bytes (0x89, 'PNG', CRLF, SUB, LF).
 */
public final class PngSignature {
    private static final byte[] SIGNATURE = new byte[]{
            (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
    };

    public static byte[] getSignature() {
        return SIGNATURE;
    }
}
