/*
 * Stores four independent short values, alpha, beta, gamma and delta, on the Message base, with no
 * checks and no relation between them. ExtendedQuadRecord in this package inherits these accessors
 * unchanged.
 */
package app.color;

public class ShortQuadRecord extends Message {
    private short alpha;
    private short beta;
    private short delta;
    private short gamma;

    public final void setGamma(short s) {
        gamma = s;
    }

    public final short getBeta() {
        return beta;
    }

    public final void setDelta(short s) {
        delta = s;
    }

    public final short getAlpha() {
        return alpha;
    }

    public final void setAlpha(short s) {
        alpha = s;
    }

    public final short getDelta() {
        return delta;
    }

    public final short getGamma() {
        return gamma;
    }

    public final void setBeta(short s) {
        beta = s;
    }
}
