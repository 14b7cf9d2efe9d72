/*
 * Register element holding a scale float and an offset float, both unchecked and 0.0 by default,
 * and reporting flag 13. FloatPairField2 has the same members.
 */
package app.bits.fields;

public class FloatPairRecord extends RegisterSubBase {
    private float scale;
    private float offset;

    public FloatPairRecord(final Element2 element2) {
        super(element2);
    }

    public final void setScale(final float scale) {
        this.scale = scale;
    }

    public final float getScale() {
        return this.scale;
    }

    public final float getOffset() {
        return this.offset;
    }

    public final boolean isBit13Set() {
        return this.hasFlag(13);
    }

    public final void setOffset(final float offset) {
        this.offset = offset;
    }
}
