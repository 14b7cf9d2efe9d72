/*
 * The keyword values that OrientationValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class Orientation extends CssValue<Orientation> {

    public static final Orientation AUTO = new Orientation(0);
    public static final Orientation LANDSCAPE = new Orientation(1);
    public static final Orientation PORTRAIT = new Orientation(2);

    static { CssValue.register(Orientation.class); }

    public Orientation() { }

    private Orientation(int value) { super(value); }
}
