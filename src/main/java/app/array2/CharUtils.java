/*
 * The character helpers of CharCaseTables under the name the format, URI and text layout code
 * calls them by, with the two members only that code uses.
 */
package app.array2;

public final class CharUtils extends CharCaseTables {

    private CharUtils() {}

    public static boolean isLowerCase(char c) { return Character.isLowerCase(c); }

    public static char toUpperChar(char c) { return Character.toUpperCase(c); }
}
