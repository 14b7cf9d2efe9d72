/*
 * The keyword values that SpeakPositionConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Passes itself as CssValue's type argument, so the base works on SpeakPosition values.
 */
public final class SpeakPosition extends CssValue<SpeakPosition> {

    /**
     * Numbers run 0 to 10 without gaps, so CENTER, the fifth keyword, is 4 and RIGHTWARDS, the
     * eleventh, is 10.
     */
    public static final SpeakPosition LEFT_SIDE = new SpeakPosition(0);
    public static final SpeakPosition FAR_LEFT = new SpeakPosition(1);
    public static final SpeakPosition LEFT = new SpeakPosition(2);
    public static final SpeakPosition CENTER_LEFT = new SpeakPosition(3);
    public static final SpeakPosition CENTER = new SpeakPosition(4);
    public static final SpeakPosition CENTER_RIGHT = new SpeakPosition(5);
    public static final SpeakPosition RIGHT = new SpeakPosition(6);
    public static final SpeakPosition FAR_RIGHT = new SpeakPosition(7);
    public static final SpeakPosition RIGHT_SIDE = new SpeakPosition(8);
    public static final SpeakPosition LEFTWARDS = new SpeakPosition(9);
    public static final SpeakPosition RIGHTWARDS = new SpeakPosition(10);

    static { CssValue.register(SpeakPosition.class); }

    /**
     * Builds a value through CssValue's no-argument constructor, outside the 0 to 10 numbering.
     */
    public SpeakPosition() { }

    /**
     * Private, so only the eleven constants above choose a number.
     */
    private SpeakPosition(int value) { super(value); }
}
