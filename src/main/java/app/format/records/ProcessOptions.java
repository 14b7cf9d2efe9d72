/*
 * The output settings of one decode: the user flip (Integer.MAX_VALUE while unset), the two gamma
 * coefficients (power and toe slope, BT.709 by default), the green mixing switch, the black
 * adjustment mode (0 subtracts the black levels also when the colour is converted) and the
 * processing flags (0x100 skips the colour scaling).
 */
package app.format.records;

public class ProcessOptions {

    private int flip = Integer.MAX_VALUE;

    private final double[] gamma = { 0.45, 4.5 };

    private int greenMix;

    private long adjustMode;

    private long flags;

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public double[] getGamma() {
        return gamma;
    }

    public int getGreenMix() {
        return greenMix;
    }

    public long getAdjustMode() {
        return adjustMode;
    }

    public long getFlags() {
        return flags;
    }

}
