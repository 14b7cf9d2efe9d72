/*
 * Moves short data between a full 64-value block and a packed form that keeps only the first value
 * of each group of 8. packIfSparse and spreadEighth reverse each other when the values between
 * group starts are zero. The class also copies data into a larger buffer and trims trailing zeros.
 */
package jpeg.progressive;

import psd.error.ArgumentNullException;
import app.arrays2.ArrayUtils;
import app.lib.core.internal.failures.AppFailure;

/**
 * This class contains various convenient operations to manipulate packed lines.
 * (In fact, packed version is just a first value for each 8-element group)
 *
 */
public final class PackedArrays {

    /**
     * pack is a one-slot out parameter. It stays null when the length is not 64, but it is left
     * partly filled when a nonzero value between group starts ends the scan early.
     */
    public static boolean packIfSparse(final short[] data, short[][] pack) {
        pack[0] = null;
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (((64)) != data.length) {
            return false;
        } else {
            pack[0] = new short[8];
            for (int i = 0; i < ((64)); ++i) {
                if ((i % 8) == 0) {
                    pack[0][i >> 3] = data[i];
                } else {
                    if (((short) 0) != data[i]) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static void copyUnpacked(final short[] data, int unpacked, short[] output) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        // output must hold at least data.length values; entries past that are left unchanged.
        if (data.length > unpacked) {
            throw new AppFailure("Data length is greater than unpacked length");
        }
        System.arraycopy(data, 0, output, 0, data.length);
    }

    public static boolean spreadEighth(final short[] data, short[] output) {
        if (data == null) {
            throw new ArgumentNullException("packedData");
        }
        if ((((64))/8) != data.length) {
            return false;
        }

        for (int i = 0; i < data.length; ++i) {
            // Positions between the group starts are not written, so output must already be zero
            // there to rebuild the original block.
            output[i << 3] = data[i];
        }

        return true;
    }

    public static short[] trimTrailingZeros(final short[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        final short[] result = ArrayUtils.EMPTY_SHORTS;
        if (data.length < 2) {
            return (data.length == 1) ? new short[]{data[0]} : result;
        }

        int index = data.length - 1;
        int count = 0;
        // Stops at index 0, so the first element is always kept: {5, 0, 3, 0, 0} gives {5, 0, 3}
        // and {0, 0} gives {0}.
        while (index != 0 && (0) == data[index]){
            ++count;
            --index;
        }

        index = data.length - count;
        short[] trimmed = new short[index];
        System.arraycopy(data, 0, trimmed, 0, index);
        return trimmed;
    }
}
