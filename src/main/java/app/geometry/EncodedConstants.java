/*
 * Holds one public constant, encodedKey: a single byte array inside an outer array.
 */
package app.geometry;

public class EncodedConstants {
    public static final byte[][] encodedKey = new byte[][]{{48, 48, 48, 48, 48, 48, 48, 48, 45, 48, 48, 48, 48, 45, 48, 48, 48, 48, 45, 48, 48, 48, 48, 45, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48}};


}
