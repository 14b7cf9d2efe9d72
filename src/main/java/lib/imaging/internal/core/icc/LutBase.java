/*
 * Holds the parts of a lookup-table transform: curve sets A, B and C, a matrix and a colour lookup
 * table. Each part is created lazily by its get method, and the peek methods read it without
 * creating it. Array sizes come from forward and the channel counts, so subclasses must set those
 * before the first get, because an array once created is never resized.
 */
package lib.imaging.internal.core.icc;

import lib.imaging.internal.core.runtime.lang.FixedSizeException;

abstract class LutBase extends TagType {
    protected boolean forward;
    protected byte inChannels;
    protected byte outChannels;
    private MacroblockInfo matrix;
    protected Curve[] curvesA;
    private Curve[] curvesB;
    protected Curve[] curvesC;
    private ClutBase clut;

    {
        forward = true;
        inChannels = 0;
        outChannels = 0;
        this.curvesB = null;
        this.clut = null;
        this.curvesA = null;
        this.matrix = null;
        this.curvesC = null;
    }

    /**
     * defaultData is used only on the first call. Later calls return the existing matrix and
     * ignore it.
     */
    public final MacroblockInfo getMatrix(float[] defaultData) {
        if (this.matrix == null) {
            this.matrix = new MacroblockInfo(defaultData);
        }
        return this.matrix;
    }

    public final Curve[] peekCurvesC() {
        return this.curvesC;
    }

    public boolean hasMatrix() {
        return false;
    }

    public final Curve[] getCurvesA() {
        if (this.curvesA == null) {
            // A and C use inChannels when forward and outChannels otherwise, and B uses the
            // opposite. A forward table with 3 inputs and 4 outputs gets 3 A curves and 4 B
            // curves. & 0xFF reads the byte count as unsigned.
            this.curvesA = new Curve[(this.forward ? this.inChannels
                    : this.outChannels) & 0xFF];
        }
        return this.curvesA;
    }

    public final Curve[] getCurvesB() {
        if (this.curvesB == null) {
            this.curvesB = new Curve[(!this.forward ? this.inChannels
                    : this.outChannels) & 0xFF];
        }
        return this.curvesB;
    }

    public final byte getOutputChannels() {
        return this.outChannels;
    }

    /**
     * The table class is chosen by input channel count: 3 or 4, and any other count throws. The
     * dimension arguments matter only on the first call.
     */
    public final ClutBase getClut(byte entryCountPerDim1, byte entryCountPerDim2) {
        if (this.clut == null) {
            byte inCh = this.inChannels;
            byte outCh = this.outChannels;

            switch (inCh) {
                case 3:
                    this.clut = new ClutBase(inCh, outCh, entryCountPerDim1,
                            entryCountPerDim2);
                    break;
                case 4:
                    this.clut = new Clut4(inCh, outCh, entryCountPerDim1,
                            entryCountPerDim2);
                    break;
                default:
                    throw new FixedSizeException(
                            "Only 3D and 4D CLUT are supported");
            }
        }
        return this.clut;
    }

    public void setRange(long minRangeIn, long maxRangeIn) {
    }

    public final ClutBase peekClut() {
        return this.clut;
    }

    public final Curve[] peekCurvesB() {
        return this.curvesB;
    }

    public final boolean isForward() {
        return this.forward;
    }

    /**
     * Returns the matrix without creating it, so the result may be null.
     */
    public final MacroblockInfo copy() {
        return this.matrix;
    }

    public final Curve[] getCurvesC() {
        if (this.curvesC == null) {
            this.curvesC = new Curve[(this.forward ? this.inChannels
                    : this.outChannels) & 0xFF];
        }
        return this.curvesC;
    }

    public final Curve[] peekCurvesA() {
        return this.curvesA;
    }
}
