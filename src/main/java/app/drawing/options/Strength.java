/*
 * The five strength levels that StrengthMapper converts, x-low to x-high, numbered as its keyword
 * table. The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Strength extends CssValue<Strength> {

    public static final Strength X_LOW = new Strength(0);
    public static final Strength LOW = new Strength(1);
    public static final Strength MEDIUM = new Strength(2);
    public static final Strength HIGH = new Strength(3);
    public static final Strength X_HIGH = new Strength(4);

    static { CssValue.register(Strength.class); }

    public Strength() { }

    private Strength(int value) { super(value); }
}
