/*
 * Holds a fixed, package-visible table of five short values.
 */
package app.net.layout;

public final class SizeTable {

    static final short[] sizes = {280, 256, 256, 256, 40};
}
