/*
 * Byte sizes of the TIFF field types, indexed by the type number: 1 BYTE, 2 ASCII, 3 SHORT,
 * 4 LONG, 5 RATIONAL, 6 SBYTE, 7 UNDEFINED, 8 SSHORT, 9 SLONG, 10 SRATIONAL, 11 FLOAT and
 * 12 DOUBLE. Index 0 is no type and has size 0.
 */
package app.lib.core.internal.common.util.sizes;

public final class CharStringTree {

    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    private CharStringTree() {
    }

    public static int[] getSizes() {
        return SIZES.clone();
    }
}
