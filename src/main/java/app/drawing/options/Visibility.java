/*
 * The keyword values that VisibilityHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Visibility extends CssValue<Visibility> {

    public static final Visibility SHOW = new Visibility(0);
    public static final Visibility HIDE = new Visibility(1);

    static { CssValue.register(Visibility.class); }

    public Visibility() { }

    private Visibility(int value) { super(value); }
}
