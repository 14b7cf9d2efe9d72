/*
 * Holds two public 64-entry byte tables, laid out as eight rows of eight. They are mutable static
 * arrays, so any caller can change their entries for all users.
 */
package app.jpeg;

public final class JpegTables {

    /**
     * Row r, column c is at index r * 8 + c.
     */
    public static final byte[] codeLengths = new byte[] {
        2, 2, 2, 2, 3, 4, 5, 6,
        2, 2, 2, 2, 3, 4, 5, 6,
        2, 2, 2, 2, 4, 5, 7, 9,
        2, 2, 2, 4, 5, 7, 9, 12,
        3, 3, 4, 5, 8, 10, 12, 12,
        4, 4, 5, 7, 10, 12, 12, 12,
        5, 5, 7, 9, 12, 12, 12, 12,
        6, 6, 9, 12, 12, 12, 12, 12,
    };

    public static final byte[] codeBits = new byte[] {
        7, 7, 13, 24, 20, 20, 17, 17,
        7, 12, 16, 14, 14, 12, 12, 12,
        13, 16, 14, 14, 12, 12, 12, 12,
        24, 14, 14, 12, 12, 12, 12, 12,
        20, 14, 12, 12, 12, 12, 12, 12,
        20, 12, 12, 12, 12, 12, 12, 12,
        17, 12, 12, 12, 12, 12, 12, 12,
        17, 12, 12, 12, 12, 12, 12, 12,
    };
}
