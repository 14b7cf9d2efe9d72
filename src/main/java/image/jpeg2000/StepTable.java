/*
 * Holds a public table of four step values, indexed 0 to 3.
 */
package image.jpeg2000;

public final class StepTable {
    public static final long[] steps = new long[]{2, 4, 4, 8};
}
