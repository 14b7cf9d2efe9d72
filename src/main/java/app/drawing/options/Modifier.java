/*
 * The modifier in front of a media query, only or not, numbered as ModifierKeyword's keyword
 * table; NONE stands for a query without one. The class registers itself once its constants are
 * built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Modifier extends CssValue<Modifier> {

    public static final Modifier NONE = new Modifier(0);
    public static final Modifier ONLY = new Modifier(1);
    public static final Modifier NOT = new Modifier(2);

    static { CssValue.register(Modifier.class); }

    public Modifier() { }

    private Modifier(int value) { super(value); }
}
