/*
 * The keyword values that LengthUnitHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 * Twenty constants, numbered 0 to 19 in declaration order; the index is the only state this class
 * adds to CssValue.
 */
public final class LengthUnitKind extends CssValue<LengthUnitKind> {

    /**
     * Indices 0 to 7 are length units (em, ex, px, cm, mm, in, pt, pc), 8 to 10 angles, 11 and 12
     * times, 13 and 14 frequencies, and 15 to 17 resolutions.
     */
    public static final LengthUnitKind EM = new LengthUnitKind(0);
    public static final LengthUnitKind EX = new LengthUnitKind(1);
    public static final LengthUnitKind PX = new LengthUnitKind(2);
    public static final LengthUnitKind CM = new LengthUnitKind(3);
    public static final LengthUnitKind MM = new LengthUnitKind(4);
    public static final LengthUnitKind IN = new LengthUnitKind(5);
    public static final LengthUnitKind PT = new LengthUnitKind(6);
    public static final LengthUnitKind PC = new LengthUnitKind(7);
    public static final LengthUnitKind DEG = new LengthUnitKind(8);
    public static final LengthUnitKind RAD = new LengthUnitKind(9);
    public static final LengthUnitKind GRAD = new LengthUnitKind(10);
    public static final LengthUnitKind MS = new LengthUnitKind(11);
    public static final LengthUnitKind S = new LengthUnitKind(12);
    public static final LengthUnitKind HZ = new LengthUnitKind(13);
    public static final LengthUnitKind KHZ = new LengthUnitKind(14);
    public static final LengthUnitKind DPI = new LengthUnitKind(15);
    public static final LengthUnitKind DPCM = new LengthUnitKind(16);
    public static final LengthUnitKind DPPX = new LengthUnitKind(17);
    /**
     * PERCENT and NO_UNIT take the last two indices, 18 and 19; a unit inserted before them shifts
     * both, and the converter's keyword table has to shift the same way.
     */
    public static final LengthUnitKind PERCENT = new LengthUnitKind(18);
    public static final LengthUnitKind NO_UNIT = new LengthUnitKind(19);

    static { CssValue.register(LengthUnitKind.class); }

    /**
     * Public no-argument constructor calls CssValue's no-argument constructor instead of giving an
     * index.
     */
    public LengthUnitKind() { }

    private LengthUnitKind(int value) { super(value); }
}
