/*
 * The output settings of one decode: the user flip (Integer.MAX_VALUE while unset), the two gamma
 * coefficients (power and toe slope, BT.709 by default), the green mixing switch and the
 * processing flags (0x100 skips the colour scaling).
 */
package app.format.records;

public class ProcessOptions {

    private int flip = Integer.MAX_VALUE;

    private final double[] gamma = { 0.45, 4.5 };

    private int greenMix;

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

    public void setGreenMix(int greenMix) {
        this.greenMix = greenMix;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }
}
