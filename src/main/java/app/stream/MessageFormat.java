/*
 * The CRC-32 (polynomial 0xEDB88320) of zip, one byte at a time, as the PKZIP cipher steps its
 * keys with it.
 */
package app.stream;

final class MessageFormat {
    private static final int[] TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            TABLE[n] = c;
        }
    }

    /** The running value crc stepped by one byte. */
    int update(int crc, byte b) {
        return TABLE[(crc ^ b) & 0xff] ^ (crc >>> 8);
    }
}
