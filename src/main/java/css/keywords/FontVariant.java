/*
 * The keyword values that FontVariantConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class FontVariant extends CssValue<FontVariant> {

    public static final FontVariant NORMAL = new FontVariant(0);
    public static final FontVariant SMALL_CAPS = new FontVariant(1);

    static { CssValue.register(FontVariant.class); }

    public FontVariant() { }

    private FontVariant(int value) { super(value); }
}
