/*
 * The keyword values that LineStyleValue converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class Sound extends CssValue<Sound> {

    public static final Sound VALUE_0 = new Sound(0);
    public static final Sound VALUE_1 = new Sound(1);
    public static final Sound VALUE_2 = new Sound(2);
    public static final Sound VALUE_3 = new Sound(3);
    public static final Sound VALUE_4 = new Sound(4);

    static { CssValue.register(Sound.class); }

    public Sound() { }

    private Sound(int value) { super(value); }
}
