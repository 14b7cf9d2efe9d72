/*
 * The keyword values that MarqueeHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Marquee extends CssValue<Marquee> {

    public static final Marquee SCROLL = new Marquee(0);
    public static final Marquee SLIDE = new Marquee(1);
    public static final Marquee ALTERNATE = new Marquee(2);

    static { CssValue.register(Marquee.class); }

    public Marquee() { }

    private Marquee(int value) { super(value); }
}
