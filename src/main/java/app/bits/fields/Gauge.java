/*
 * Adds a float ratio to a RegisterSubBase element and checks flag bit 13 (mask 0x2000).
 */
package app.bits.fields;

public class Gauge extends RegisterSubBase {
    private float ratio;

    public Gauge(Element2 element) {
        super(element);
    }

    public final void setRatio(float f) {
        this.ratio = f;
    }

    public final float getRatio() {
        return ratio;
    }

    public final boolean isFlag13() {
        return hasFlag(13);
    }
}
