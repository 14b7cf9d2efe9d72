/*
 * The keyword values that UnicodeBidiProperty converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class UnicodeBidiValue extends CssValue<UnicodeBidiValue> {

    public static final UnicodeBidiValue NORMAL = new UnicodeBidiValue(0);
    public static final UnicodeBidiValue EMBED = new UnicodeBidiValue(1);
    public static final UnicodeBidiValue BIDI_OVERRIDE = new UnicodeBidiValue(2);

    static { CssValue.register(UnicodeBidiValue.class); }

    public UnicodeBidiValue() { }

    private UnicodeBidiValue(int value) { super(value); }
}
