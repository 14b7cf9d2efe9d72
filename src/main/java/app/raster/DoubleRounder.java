/*
 * Converts a double to an int through DoubleOps.hashDouble.
 */
package app.raster;

import app.array2.DoubleOps;

public final class DoubleRounder {

    public static int roundToInt(double d) {
        return DoubleOps.hashDouble(d);
    }

}
