/*
 * Base of the numeric primitive values: a float and its unit, the unit being the item's kind
 * (1 number, 2 percentage, 3 em, 4 ex, 5 px, 6 cm, 7 mm, 8 in, 9 pt, 10 pc, 11 deg, 12 rad,
 * 13 grad, 14 ms, 15 s, 16 Hz, 17 kHz). toCss writes the number followed by the unit's suffix.
 */
package app.css.value;

public abstract class ByteStream extends BitReader {

    private static final String[] UNIT_SUFFIXES = {
            "", "", "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc",
            "deg", "rad", "grad", "ms", "s", "Hz", "kHz" };

    private final float value;

    protected ByteStream(float value, short unit) {
        super(unit);
        this.value = value;
    }

    /**
     * The number as it was given; the unit asked for is not converted.
     */
    @Override
    public float measure(short unit) {
        return value;
    }

    @Override
    public String toCss() {
        // Whole numbers are written without a fraction, e.g. 255 rather than 255.0.
        String number = value == (int) value ? Integer.toString((int) value) : Float.toString(value);
        int kind = getKind();
        return kind >= 0 && kind < UNIT_SUFFIXES.length ? number + UNIT_SUFFIXES[kind] : number;
    }
}
